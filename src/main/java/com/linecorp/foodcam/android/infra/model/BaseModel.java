package com.linecorp.foodcam.android.infra.model;

import com.google.gson.Gson;

/** Base of the server's Gson models; prints itself as its JSON. */
public abstract class BaseModel {
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
