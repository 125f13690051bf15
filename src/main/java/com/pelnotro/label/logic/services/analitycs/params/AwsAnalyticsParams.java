/*
 * Holds up to six optional event attributes, set through Builder or filled by Gson from JSON, and
 * flattens them in getAttributes into a name-to-value map; enums become lower-case names and unset
 * fields are left out.
 */
package com.pelnotro.label.logic.services.analitycs.params;

import androidx.annotation.NonNull;

import com.pelnotro.label.logic.services.analitycs.attributes.AwsAnalyticsAction;
import com.pelnotro.label.logic.services.analitycs.attributes.AwsAnalyticsPage;
import com.pelnotro.label.logic.services.analitycs.attributes.AwsAnalyticsSource;
import com.pelnotro.label.logic.services.analitycs.attributes.AwsAnalyticsType;
import com.pelnotro.label.logic.services.analitycs.attributes.AwsAnalyticsUrl;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The attributes of one analytics event; screens and fragments carry them as JSON
 * (extra "EXTRA_ANALITYC_PARAMS").
 */
public class AwsAnalyticsParams {
    /**
     * Each field stays null until set, and a null field is omitted from the attributes rather than
     * sent empty.
     */
    private AwsAnalyticsPage page;
    private AwsAnalyticsUrl url;
    private AwsAnalyticsAction action;
    private AwsAnalyticsSource source;
    private AwsAnalyticsType type;
    /**
     * Unlike the enum fields, the id is passed on verbatim, with no case change.
     */
    private String id;

    /**
     * The attributes that are set, by name: page, url, action, source, type, id.
     */
    @NonNull
    public Map<String, String> getAttributes() {
        // LinkedHashMap keeps insertion order, so attributes always come out as page, url, action,
        // source, type, id, whatever order the builder calls were made in.
        Map<String, String> attributes = new LinkedHashMap<>();
        put(attributes, "page", page);
        put(attributes, "url", url);
        put(attributes, "action", action);
        put(attributes, "source", source);
        put(attributes, "type", type);
        if (id != null) attributes.put("id", id);
        return attributes;
    }

    private static void put(Map<String, String> attributes, String name, Enum<?> value) {
        // Locale.ROOT keeps the result the same on every device: under a Turkish default locale
        // the "I" of EVENT_TIMELINE would lower-case to a dotless i, not "event_timeline".
        if (value != null) attributes.put(name, value.name().toLowerCase(Locale.ROOT));
    }

    /**
     * build() returns the same instance every time, so calling a with... method after build still
     * changes the object already handed out.
     */
    public static class Builder {
        private final AwsAnalyticsParams params = new AwsAnalyticsParams();

        public Builder withPage(final AwsAnalyticsPage page) {
            params.page = page;
            return this;
        }

        public Builder withUrl(final AwsAnalyticsUrl url) {
            params.url = url;
            return this;
        }

        public Builder withAction(final AwsAnalyticsAction action) {
            params.action = action;
            return this;
        }

        public Builder withSource(final AwsAnalyticsSource source) {
            params.source = source;
            return this;
        }

        public Builder withType(final AwsAnalyticsType type) {
            params.type = type;
            return this;
        }

        public Builder withId(final String id) {
            params.id = id;
            return this;
        }

        public AwsAnalyticsParams build() {
            return params;
        }
    }
}
