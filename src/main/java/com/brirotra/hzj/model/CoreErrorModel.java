/*
 * Holds an error description in three optional parts: a detail message, a list of errors not tied
 * to one field, and a validation error string. It does not implement Parcelable, and each field
 * stays null until it is set.
 */
package com.brirotra.hzj.model;

import java.util.ArrayList;

public class CoreErrorModel {
    private String detail;
    private ArrayList<String> non_field_errors;
    private String validation_error;

    public ArrayList<String> getNon_field_errors() {
        return non_field_errors;
    }

    public void setNon_field_errors(ArrayList<String> non_field_errors) {
        this.non_field_errors = non_field_errors;
    }

    public String getValidation_error() {
        return validation_error;
    }

    public void setValidation_error(String validation_error) {
        this.validation_error = validation_error;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
