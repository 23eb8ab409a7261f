/*
 * Groups the images of one folder along with a cover image, a name and a path. Two folders are
 * equal when their paths match ignoring case, so /DCIM equals /dcim.
 */
package com.brirotra.hzj.model;

import java.util.ArrayList;

public class CoreFolderModel {
    public ArrayList<CoreImageModel> coreImageModels;
    public CoreImageModel cover;
    public String name;
    public String path;

    @Override
    public boolean equals(Object o) {
        try {
            CoreFolderModel other = (CoreFolderModel) o;
            if (other != null) {
                return this.path.equalsIgnoreCase(other.path);
            } else {
                return false;
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
            return super.equals(o);
        }
    }
}
