package com.quanevan.service.common;

import com.google.gson.JsonObject;

/** The arguments of a request, as the JSON object that travels to the server. */
public class ServiceParams {
    final JsonObject json = new JsonObject();

    public static ServiceParams defaults() {
        return new ServiceParams();
    }

    /** Adds an argument; objects (an argument model, a list, an enum) travel as Gson writes them. */
    public ServiceParams put(String key, Object value) {
        json.add(key, ServiceRequest.GSON.toJsonTree(value));
        return this;
    }
}
