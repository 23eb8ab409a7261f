// Part of the backend stand-in: an error answer, sent as JSON {"validation_error", "detail"}
// (the app toasts validation_error; one screen toasts detail).
package com.brirotra.hzj.stubserver;

import com.google.gson.JsonObject;

class ApiError extends RuntimeException {
    final int status;

    ApiError(int status, String message) {
        super(message);
        this.status = status;
    }

    JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("validation_error", getMessage());
        o.addProperty("detail", getMessage());
        return o;
    }
}
