package com.brirotra.hzj.model;

/**
 * A notification of the user. args is a string holding a JSON object whose "code" tells what the
 * notification is about; tag picks its icon.
 */
public class CoreNotificationModel extends CoreBase {
    private int id;
    private String title;
    private String tag;
    private boolean readed;
    private String create_time;
    private String args;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }
}
