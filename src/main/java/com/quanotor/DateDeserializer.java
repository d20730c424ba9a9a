/*
 * Converts a JSON value to a java.util.Date for Gson; deserialize passes every element to
 * parseDate, which ignores type and context.
 */
package com.quanotor;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;

public class DateDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return parseDate(json, typeOfT, context);
    }

    // Dates are sent as epoch milliseconds.
    public Date parseDate(JsonElement json, Type type, JsonDeserializationContext context) {
        // A non-numeric element makes getAsLong throw.
        return new Date(json.getAsLong());
    }
}
