/*
 * Stand-in, not the backend: the local JSON store behind the BFanApiClient and
 * BFanTicketsApiClient stand-ins. Each collection is one JSON file in a folder that is a setting:
 * the system property "bfan.store", by default stubs/data.
 */
package com.bfan.sdk;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class LocalStore {
    public static final String PROPERTY = "bfan.store";
    private static final Gson GSON = new Gson();

    private LocalStore() {}

    public static File folder() {
        return new File(System.getProperty(PROPERTY, "stubs/data"));
    }

    public static File file(String name) {
        return new File(folder(), name + ".json");
    }

    /** The collection's JSON, or null when its file is missing. */
    public static synchronized JsonElement read(String name) {
        File file = file(name);
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException("store: cannot read " + file, e);
        }
    }

    /** The collection as a JSON array; a missing file is an empty one. */
    public static JsonArray readArray(String name) {
        JsonElement element = read(name);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    public static <T> T read(String name, Type type) {
        JsonElement element = read(name);
        return element == null ? null : GSON.fromJson(element, type);
    }

    public static <T> T convert(JsonElement element, Type type) {
        return GSON.fromJson(element, type);
    }

    public static JsonElement toJson(Object value) {
        return GSON.toJsonTree(value);
    }

    public static synchronized void write(String name, Object value) {
        File file = file(name);
        //noinspection ResultOfMethodCallIgnored
        file.getParentFile().mkdirs();
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            GSON.toJson(value, writer);
        } catch (IOException e) {
            throw new IllegalStateException("store: cannot write " + file, e);
        }
    }
}
