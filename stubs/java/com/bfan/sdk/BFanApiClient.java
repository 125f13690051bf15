/*
 * Stand-in for the backend SDK's REST client: each request is answered from the local JSON store
 * (LocalStore), filtered by its arguments as the backend would. Flags, limits and offsets come as
 * strings, lists of values are separated by ";", an empty or null argument does not filter.
 * Dates in the store are epoch seconds. The app-info header is not needed here.
 */
package com.bfan.sdk;

import com.bfan.sdk.model.Asset;
import com.bfan.sdk.model.AssetList;
import com.bfan.sdk.model.ComCardsList;
import com.bfan.sdk.model.EventList;
import com.bfan.sdk.model.FoodDrinksProductList;
import com.bfan.sdk.model.GameList;
import com.bfan.sdk.model.LatestVideosList;
import com.bfan.sdk.model.MoodsList;
import com.bfan.sdk.model.NewsPostsList;
import com.bfan.sdk.model.Organization;
import com.bfan.sdk.model.PartnerList;
import com.bfan.sdk.model.PlayersList;
import com.bfan.sdk.model.Post;
import com.bfan.sdk.model.PostsList;
import com.bfan.sdk.model.RateDetails;
import com.bfan.sdk.model.RewardList;
import com.bfan.sdk.model.RsvpStatusResponse;
import com.bfan.sdk.model.RsvpUsersResponse;
import com.bfan.sdk.model.SeasonsList;
import com.bfan.sdk.model.ShopProductList;
import com.bfan.sdk.model.Success;
import com.bfan.sdk.model.User;
import com.bfan.sdk.model.UserDevicePreferences;
import com.bfan.sdk.model.WebTvVideosList;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public class BFanApiClient {

    // ---- ORGANIZATION

    public Organization organizationGet(String organizationId, String identityId, String locale, String appInfo) {
        return LocalStore.convert(find("organizations", organizationId), Organization.class);
    }

    public SeasonsList seasonsGet(String organizationId, String appInfo) {
        List<JsonObject> items = query("seasons", organizationId, o -> true);
        items.sort(Comparator.comparingLong(o -> -number(o, "start")));
        return list(items, SeasonsList.class);
    }

    // ---- EVENTS

    /**
     * status: "header" (live and upcoming), "future" (upcoming), "finished" (newest first) or an
     * event status itself ("live", "upcoming", "finished"). highlighted and game: "true" for only the
     * highlighted events or only the matches. An event's own segments restrict who may
     * enter it, not who sees it listed, so only the business type filters the audience here.
     */
    public EventList eventsGet(String identityId, String limit, String offset, String championshipId,
                               String locale, String businessType, String status, String segments,
                               String organizationId, String seasonId, String query, String highlighted,
                               String game, String eventIds, String appInfo) {
        String statuses = "header".equals(status) ? "live;upcoming" : "future".equals(status) ? "upcoming" : status;
        List<JsonObject> items = query("events", organizationId, o -> audience(o, businessType, null)
                && is(o, "status", statuses) && is(object(o, "gameInfo"), "championshipId", championshipId)
                && is(object(o, "gameInfo"), "seasonId", seasonId) && contains(o, "title", query)
                && only(o, "highlighted", highlighted) && only(o, "game", game) && is(o, "id", eventIds));
        boolean newestFirst = "finished".equals(status);
        items.sort(Comparator.comparingLong(o -> newestFirst ? -number(o, "startsAt") : number(o, "startsAt")));
        return list(page(items, limit, offset), EventList.class);
    }

    /** closed: "true" or "false" for the games whose answers are closed or still open. */
    public GameList gamesGet(String organizationId, String identityId, String closed, String limit, String offset,
                             String types, String businessType, String segments, String eventIds, String appInfo) {
        List<JsonObject> items = query("games", organizationId, o -> audience(o, businessType, segments)
                && flag(o, "closed", closed) && is(o, "type", types)
                && is(object(object(o, "details"), "eventInfo"), "id", eventIds));
        return list(page(items, limit, offset), GameList.class);
    }

    /** The players of the event's two teams, or of the whole club for an empty event id. */
    public PlayersList rosterGet(String organizationId, String eventId, String appInfo) {
        Set<String> teams = new HashSet<>();
        if (!empty(eventId)) {
            JsonObject event = find("events", eventId);
            for (String side : new String[]{"homeTeam", "awayTeam"}) {
                teams.add(text(object(event, side), "id"));
            }
        }
        return list(query("players", organizationId, o -> teams.isEmpty()
                || teams.contains(text(object(o, "team"), "teamId"))), PlayersList.class);
    }

    /** The event's RSVP state, e.g. "open" or "closed". */
    public RsvpStatusResponse rsvpStatusGet(String eventId, String organizationId, String appInfo) {
        JsonObject rsvp = first(query("rsvps", organizationId, o -> eventId != null && eventId.equals(text(o, "eventId"))));
        return LocalStore.convert(rsvp == null ? new JsonObject() : rsvp, RsvpStatusResponse.class);
    }

    /** status: the answer of the users, e.g. "participants"; query: part of a user's name or e-mail. */
    public RsvpUsersResponse rsvpUsersGet(String limit, String organizationId, String offset, String eventId,
                                          String status, String query, String appInfo) {
        JsonObject rsvp = first(query("rsvps", organizationId, o -> eventId != null && eventId.equals(text(o, "eventId"))));
        List<JsonObject> items = new ArrayList<>();
        if (rsvp != null && rsvp.has("users")) {
            for (JsonElement element : rsvp.getAsJsonArray("users")) {
                JsonObject item = element.getAsJsonObject();
                JsonObject user = object(item, "user");
                if (is(item, "status", status) && (contains(user, "displayName", query) || contains(user, "email", query))) {
                    items.add(item);
                }
            }
        }
        return list(page(items, limit, offset), RsvpUsersResponse.class);
    }

    /** The mood votes of the event, most voted first. */
    public MoodsList moodsGet(String organizationId, String eventId, String segments, String appInfo) {
        JsonObject votes = first(query("event_votes", organizationId, o -> eventId != null
                && eventId.equals(text(o, "eventId")) && audience(o, null, segments)));
        List<JsonObject> items = new ArrayList<>();
        if (votes != null && votes.has("moods")) {
            votes.getAsJsonArray("moods").forEach(e -> items.add(e.getAsJsonObject()));
        }
        items.sort(Comparator.comparingLong(o -> -number(o, "count")));
        return list(items, MoodsList.class);
    }

    /** The average of the event's ratings and their count. */
    public RateDetails ratesGet(String organizationId, String eventId, String segments, String appInfo) {
        JsonObject votes = first(query("event_votes", organizationId, o -> eventId != null
                && eventId.equals(text(o, "eventId")) && audience(o, null, segments)));
        JsonObject details = new JsonObject();
        if (votes != null && votes.has("rates")) {
            JsonArray rates = votes.getAsJsonArray("rates");
            double sum = 0;
            for (JsonElement rate : rates) {
                sum += rate.getAsDouble();
            }
            details.addProperty("count", rates.size());
            details.addProperty("average", rates.size() == 0 ? 0 : sum / rates.size());
        }
        return LocalStore.convert(details, RateDetails.class);
    }

    // ---- CONTENT

    /** source: "admin", "fan" or "all" (both). */
    public AssetList assetsGet(String query, String limit, String appInfo, String type, String offset, String source,
                               String businessType, String segments, String organizationId, String eventId,
                               String identityId) {
        String sources = "all".equals(source) ? "" : source;
        List<JsonObject> items = query("assets", organizationId, o -> audience(o, businessType, segments)
                && is(o, "type", type) && is(o, "source", sources) && is(o, "eventId", eventId)
                && contains(o, "title", query));
        items.sort(Comparator.comparingLong(o -> -number(o, "createdAt")));
        return list(page(items, limit, offset), AssetList.class);
    }

    /** tag: e.g. "home" for the news shown on the home page. */
    public NewsPostsList newsPostsGet(String organizationId, String limit, String tag, String offset, String locale,
                                      String businessType, String segments, String query, String eventId,
                                      String appInfo) {
        List<JsonObject> items = query("news", organizationId, o -> audience(o, businessType, segments)
                && is(o, "tags", tag) && contains(o, "title", query) && is(o, "eventId", eventId));
        items.sort(Comparator.comparingLong(o -> -number(o, "createdAt")));
        return list(page(items, limit, offset), NewsPostsList.class);
    }

    /** social: the networks, e.g. "twitter;instagram"; from and to: epoch seconds of the posting. */
    public PostsList socialPostsGet(String limit, String offset, String query, String eventId, String social,
                                    String businessType, String organizationId, String segments, String from,
                                    String to, String appInfo) {
        List<JsonObject> items = query("posts", organizationId, o -> audience(o, businessType, segments)
                && contains(o, "message", query) && is(o, "eventId", eventId) && is(o, "social", social)
                && (empty(from) || number(o, "createdAt") >= Long.parseLong(from))
                && (empty(to) || number(o, "createdAt") <= Long.parseLong(to)));
        items.sort(Comparator.comparingLong(o -> -number(o, "createdAt")));
        return list(page(items, limit, offset), PostsList.class);
    }

    /** source: "dam", "youtube" or "dailymotion". */
    public LatestVideosList latestVideosGet(String organizationId, String segments, String limit, String source,
                                            String appInfo) {
        List<JsonObject> items = query("videos", organizationId, o -> audience(o, null, segments) && is(o, "source", source));
        items.sort(Comparator.comparingLong(o -> -number(o, "publishedAt")));
        return list(page(items, limit, null), LatestVideosList.class);
    }

    /** A page of the web TV videos, newest first; token: where the page starts (videos already read). */
    public WebTvVideosList webTvGet(String organizationId, String businessType, String limit, String token,
                                    String appInfo) {
        List<JsonObject> items = query("videos", organizationId, o -> audience(o, businessType, null));
        items.sort(Comparator.comparingLong(o -> -number(o, "publishedAt")));
        return list(page(items, limit, token), WebTvVideosList.class);
    }

    /** type: a partner type; forHomePage and forMobileApp: "true" for only the partners shown there. */
    public PartnerList partnersOrgIdGet(String organizationId, String type, String businessType, String forHomePage,
                                        String forMobileApp, String appInfo) {
        return list(query("partners", organizationId, o -> audience(o, businessType, null)
                && is(object(o, "details"), "type", type) && only(o, "homePage", forHomePage)
                && only(o, "mobileApp", forMobileApp)), PartnerList.class);
    }

    /** type: a reward type, e.g. "goodies". */
    public RewardList rewardsGet(String organizationId, String businessType, String segments, String type,
                                 String appInfo) {
        return list(query("rewards", organizationId, o -> audience(o, businessType, segments) && is(o, "type", type)),
                RewardList.class);
    }

    /** temporary: "true" or "false" for the cards that are shown for a limited time or not. */
    public ComCardsList comCardsGet(String organizationId, String temporary, String businessType, String segments,
                                    String limit, String offset, String appInfo) {
        return list(page(query("com_cards", organizationId, o -> audience(o, businessType, segments)
                && flag(o, "temporary", temporary)), limit, offset), ComCardsList.class);
    }

    public ShopProductList shopProductsOrgIdGet(String organizationId, String businessType, String highlighted,
                                                String appInfo) {
        return list(query("shop_products", organizationId, o -> audience(o, businessType, null)
                && flag(o, "highlighted", highlighted)), ShopProductList.class);
    }

    public FoodDrinksProductList foodDrinksOrgIdGet(String organizationId, String businessType, String highlighted,
                                                    String appInfo) {
        return list(query("food_drinks", organizationId, o -> audience(o, businessType, null)
                && flag(o, "highlighted", highlighted)), FoodDrinksProductList.class);
    }

    // ---- USER

    /** Stores the preferences of the device, replacing those stored for the same device id. */
    public Success userDevicePreferencesPut(UserDevicePreferences body, String appInfo) {
        if (body == null || empty(body.getDeviceId())) {
            throw new IllegalArgumentException("400: deviceId is required");
        }
        JsonArray stored = new JsonArray();
        for (JsonElement element : LocalStore.readArray("device_preferences")) {
            if (!body.getDeviceId().equals(text(element.getAsJsonObject(), "deviceId"))) {
                stored.add(element);
            }
        }
        stored.add(LocalStore.toJson(body));
        LocalStore.write("device_preferences", stored);
        return new Success();
    }

    // ---- INTERNAL

    private static JsonObject find(String collection, String id) {
        for (JsonElement element : LocalStore.readArray(collection)) {
            if (id != null && id.equals(text(element.getAsJsonObject(), "id"))) {
                return element.getAsJsonObject();
            }
        }
        throw new NoSuchElementException("404: " + collection + " " + id + " not found");
    }

    private static void append(String collection, JsonObject item) {
        JsonArray stored = LocalStore.readArray(collection);
        stored.add(item);
        LocalStore.write(collection, stored);
    }

    private static List<JsonObject> query(String collection, String organizationId, Predicate<JsonObject> filter) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : LocalStore.readArray(collection)) {
            JsonObject item = element.getAsJsonObject();
            if (organizationId != null && organizationId.equals(text(item, "organizationId")) && filter.test(item)) {
                items.add(item);
            }
        }
        return items;
    }

    private static <T> T list(List<JsonObject> items, Class<T> type) {
        JsonObject json = new JsonObject();
        json.add("items", toArray(items));
        return LocalStore.convert(json, type);
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static List<JsonObject> page(List<JsonObject> items, String limit, String offset) {
        int from = Math.min(items.size(), empty(offset) ? 0 : Integer.parseInt(offset));
        int to = empty(limit) ? items.size() : Math.min(items.size(), from + Integer.parseInt(limit));
        return new ArrayList<>(items.subList(from, to));
    }

    private static JsonObject first(List<JsonObject> items) {
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * The item is meant for the business type (when it names one) and, unless segments is null, for
     * one of the user's segments (when it names any).
     */
    private static boolean audience(JsonObject item, String businessType, String segments) {
        return (!item.has("businessType") || is(item, "businessType", businessType))
                && (segments == null || !item.has("segments") || item.getAsJsonArray("segments").size() == 0
                || (!segments.isEmpty() && is(item, "segments", segments)));
    }

    /** One of the values (";"-separated) equals the field, or is among its values when the field is an array. */
    private static boolean is(JsonObject item, String field, String values) {
        if (empty(values)) {
            return true;
        }
        JsonElement element = item == null ? null : item.get(field);
        if (element == null || element.isJsonNull()) {
            return false;
        }
        List<String> wanted = Arrays.asList(values.split(";"));
        if (element.isJsonArray()) {
            for (JsonElement value : element.getAsJsonArray()) {
                if (wanted.contains(value.getAsString())) {
                    return true;
                }
            }
            return false;
        }
        return wanted.contains(element.getAsString());
    }

    private static boolean contains(JsonObject item, String field, String query) {
        String value = text(item, field);
        return empty(query) || value != null && value.toLowerCase().contains(query.toLowerCase());
    }

    /** "true" or "false" keeps the items whose field has that value. */
    private static boolean flag(JsonObject item, String field, String value) {
        return empty(value) || Boolean.parseBoolean(value) == (item.has(field) && item.get(field).getAsBoolean());
    }

    /** "true" keeps only the items whose field is true; anything else does not filter. */
    private static boolean only(JsonObject item, String field, String value) {
        return !Boolean.parseBoolean(value) || flag(item, field, value);
    }

    private static JsonObject object(JsonObject item, String field) {
        return item != null && item.has(field) && item.get(field).isJsonObject() ? item.getAsJsonObject(field) : null;
    }

    private static String text(JsonObject item, String field) {
        return item != null && item.has(field) && !item.get(field).isJsonNull() ? item.get(field).getAsString() : null;
    }

    private static long number(JsonObject item, String field) {
        return item.has(field) ? item.get(field).getAsLong() : 0;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    // ---- EVENT CHAT

    /** The messages of the event's chat, oldest first; a message's title is its author's name. */
    public PostsList eventChatGet(String organizationId, String eventId, String appInfo) {
        List<JsonObject> items = query("chat_messages", organizationId, o -> eventId != null && eventId.equals(text(o, "eventId")));
        items.sort(Comparator.comparingLong(o -> number(o, "createdAt")));
        return list(items, PostsList.class);
    }

    /** Adds the user's message to the event's chat and returns it as stored. */
    public Post eventChatPost(String organizationId, String eventId, String identityId, String author, String message,
                              String appInfo) {
        if (empty(eventId) || empty(identityId) || empty(message)) {
            throw new IllegalArgumentException("400: eventId, identityId and message are required");
        }
        JsonObject item = new JsonObject();
        item.addProperty("postId", UUID.randomUUID().toString());
        item.addProperty("organizationId", organizationId);
        item.addProperty("eventId", eventId);
        item.addProperty("identityId", identityId);
        item.addProperty("title", author);
        item.addProperty("message", message);
        item.addProperty("social", "chat");
        item.addProperty("createdAt", System.currentTimeMillis() / 1000);
        append("chat_messages", item);
        return LocalStore.convert(item, Post.class);
    }

    // ---- EVENT CHECK-IN

    /** Checks the user in at the event, where the device is (coordinates may be null); once per user and event. */
    public Success eventCheckInPost(String organizationId, String eventId, String identityId, Double latitude,
                                    Double longitude, String appInfo) {
        if (empty(identityId)) {
            throw new IllegalArgumentException("401: sign in to check in");
        }
        find("events", eventId);
        JsonArray stored = LocalStore.readArray("checkins");
        for (JsonElement element : stored) {
            JsonObject checkIn = element.getAsJsonObject();
            if (eventId.equals(text(checkIn, "eventId")) && identityId.equals(text(checkIn, "identityId"))) {
                throw new IllegalStateException("409: already checked in");
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("organizationId", organizationId);
        item.addProperty("eventId", eventId);
        item.addProperty("identityId", identityId);
        item.addProperty("latitude", latitude);
        item.addProperty("longitude", longitude);
        item.addProperty("createdAt", System.currentTimeMillis() / 1000);
        stored.add(item);
        LocalStore.write("checkins", stored);
        return new Success();
    }

    // ---- EVENT PHOTOS

    /** Stores the user's photo of the event in the store's photos folder and adds it to the event's assets as a fan image. */
    public Asset eventPhotoPost(String organizationId, String eventId, String identityId, File photo, String appInfo) {
        find("events", eventId);
        String id = UUID.randomUUID().toString();
        File file = new File(new File(LocalStore.folder(), "photos"), id + ".jpg");
        try {
            Files.createDirectories(file.toPath().getParent());
            Files.copy(photo.toPath(), file.toPath());
        } catch (IOException e) {
            throw new IllegalStateException("store: cannot store the photo " + photo, e);
        }
        JsonObject item = new JsonObject();
        item.addProperty("organizationId", organizationId);
        item.addProperty("id", id);
        item.addProperty("type", "image");
        item.addProperty("source", "fan");
        item.addProperty("eventId", eventId);
        item.addProperty("identityId", identityId);
        item.addProperty("title", photo.getName());
        item.addProperty("url", file.toURI().toString());
        item.addProperty("createdAt", System.currentTimeMillis() / 1000);
        append("assets", item);
        return LocalStore.convert(item, Asset.class);
    }

    // ---- USERS, BUSINESS AND SUBSCRIBER

    /** The fans' ranking: the organization's users by level, highest first. */
    public List<User> rankingGet(String organizationId, String limit, String offset, String appInfo) {
        List<JsonObject> items = query("users", organizationId, o -> true);
        items.sort(Comparator.comparingLong(o -> -number(o, "level")));
        return users(page(items, limit, offset));
    }

    /** The business directory: the organization's business users by name; query: part of a name. */
    public List<User> businessUsersGet(String organizationId, String query, String appInfo) {
        List<JsonObject> items = query("users", organizationId, o -> is(o, "businessType", "business")
                && contains(o, "displayName", query));
        items.sort(Comparator.comparing(o -> String.valueOf(text(o, "displayName"))));
        return users(items);
    }

    private static List<User> users(List<JsonObject> items) {
        List<User> users = new ArrayList<>();
        items.forEach(o -> users.add(LocalStore.convert(o, User.class)));
        return users;
    }

    /** The user's business conversations, latest first: title the other member, message the last one. */
    public PostsList businessConversationsGet(String organizationId, String identityId, String appInfo) {
        List<JsonObject> items = query("business_conversations", organizationId, o -> !empty(identityId) && is(o, "identityId", identityId));
        items.sort(Comparator.comparingLong(o -> -number(o, "createdAt")));
        return list(items, PostsList.class);
    }

    /** The user's subscriber cards (title, card number as id, picture). */
    public ComCardsList subscriberCardsGet(String organizationId, String identityId, String appInfo) {
        return list(query("subscriber_cards", organizationId, o -> !empty(identityId) && is(o, "identityId", identityId)),
                ComCardsList.class);
    }
}
