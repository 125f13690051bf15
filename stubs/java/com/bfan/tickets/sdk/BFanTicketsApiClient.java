/*
 * Stand-in for the tickets SDK's API client (com.bfan.tickets.sdk.BFanTicketsApiClient). It works on
 * the collection "tickets" of the local JSON store (LocalStore): accounts (userIntegrationId,
 * identityId, friends, defaultBankingInformations, events with their tickets) and resale rules
 * (per event, optionally per category). Each call reads the store, checks the request against the
 * ticket's options and the resale rules, writes the change back and answers with the changed
 * tickets; a refused request throws, which the caller's observer reports as a failure.
 */
package com.bfan.tickets.sdk;

import com.bfan.sdk.LocalStore;
import com.bfan.tickets.sdk.model.TicketBottomBarDataBlock;
import com.bfan.tickets.sdk.model.TicketEventsList;
import com.bfan.tickets.sdk.model.TicketResellInit;
import com.bfan.tickets.sdk.model.TicketSpectator;
import com.bfan.tickets.sdk.model.TicketsList;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class BFanTicketsApiClient {
    private static final String STORE = "tickets";
    private static final Gson GSON = new Gson();

    public BFanTicketsApiClient() {
    }

    // ---- EVENTS

    /** The ticket events of the account signed in as identityId; none for an unknown identity. */
    public TicketEventsList ticketsEventsGet(String identityId) {
        JsonObject account = find(accounts(read()), "identityId", identityId);
        JsonObject body = new JsonObject();
        body.add("items", account != null && account.has("events") ? account.get("events") : new JsonArray());
        return LocalStore.convert(body, TicketEventsList.class);
    }

    // ---- RESALE

    /**
     * Resale set-up for one ticket (listingId empty) or for the listing it is in: the tickets,
     * the rules of the event and category, the account's friends and stored bank details.
     */
    public TicketResellInit ticketsResellInitGet(String categoryId, String userIntegrationId, String ticketId, String eventId, String listingId) {
        JsonObject store = read();
        JsonObject account = account(store, userIntegrationId);
        JsonArray listing = new JsonArray();
        if (isEmpty(listingId)) {
            JsonObject ticket = ticket(store, eventId, ticketId);
            requireOption(ticket, "resell_ticket");
            listing.add(ticket);
        } else {
            for (JsonObject ticket : tickets(store, eventId)) {
                if (listingId.equals(listingIdOf(ticket))) {
                    listing.add(ticket);
                }
            }
            if (listing.isEmpty()) {
                throw new IllegalStateException("tickets: no listing " + listingId);
            }
        }
        JsonObject init = rules(store, eventId, categoryId).deepCopy();
        init.add("listing", listing);
        init.add("friends", account.has("friends") ? account.get("friends") : new JsonArray());
        if (account.has("defaultBankingInformations")) {
            init.add("defaultBankingInformations", account.get("defaultBankingInformations"));
        }
        init.add("ticketsPrice", priceOf(listing.get(0).getAsJsonObject()));
        return LocalStore.convert(init, TicketResellInit.class);
    }

    /** Puts the tickets on sale in a new listing. */
    public TicketsList ticketsResellPost(String eventId, String userIntegrationId, TicketsList body) {
        return saveListing(eventId, "L-" + UUID.randomUUID().toString().substring(0, 8), userIntegrationId, body, false);
    }

    /** Reprices the listing and sets its tickets to those of the body; the others leave it. */
    public TicketsList ticketsResellPut(String eventId, String listingId, String userIntegrationId, TicketsList body) {
        return saveListing(eventId, listingId, userIntegrationId, body, true);
    }

    /** Removes the listing: its tickets are no longer on sale. */
    public TicketsList ticketsResellDelete(String eventId, String listingId, String userIntegrationId) {
        synchronized (LocalStore.class) {
            JsonObject store = read();
            account(store, userIntegrationId);
            JsonArray changed = new JsonArray();
            for (JsonObject ticket : tickets(store, eventId)) {
                if (!isEmpty(listingId) && listingId.equals(listingIdOf(ticket))) {
                    unlist(ticket);
                    changed.add(ticket);
                }
            }
            if (changed.isEmpty()) {
                throw new IllegalStateException("tickets: no listing " + listingId);
            }
            return write(store, changed);
        }
    }

    /** The tickets of a customer (the user or a friend) for the event that can join a listing. */
    public TicketsList ticketsResellAdjacentGet(String eventId, String clientId, String userIntegrationId) {
        JsonObject store = read();
        account(store, userIntegrationId);
        JsonArray items = new JsonArray();
        for (JsonObject ticket : tickets(store, eventId)) {
            if (Objects.equals(clientId, string(ticket, "clientId")) && hasOption(ticket, "resell_ticket")) {
                items.add(ticket);
            }
        }
        JsonObject list = new JsonObject();
        list.add("items", items);
        return LocalStore.convert(list, TicketsList.class);
    }

    // ---- TICKET OPERATIONS

    /** Puts the ticket in another spectator's name. */
    public TicketsList ticketsAmendCustomerPost(String eventId, String userIntegrationId, String ticketId, TicketSpectator body) {
        return operate(eventId, userIntegrationId, ticketId, "amend_customer", body, null);
    }

    /** Lends the ticket to another person for this event. */
    public TicketsList ticketsLendPost(String eventId, String userIntegrationId, String ticketId, TicketSpectator body) {
        return operate(eventId, userIntegrationId, ticketId, "lend_ticket", body, "lent");
    }

    /** Gives the ticket to another person for good. */
    public TicketsList ticketsTransferPost(String eventId, String userIntegrationId, String ticketId, TicketSpectator body) {
        return operate(eventId, userIntegrationId, ticketId, "transfer_ticket", body, "transferred");
    }

    /** Gives the seat back to the club for a good cause. */
    public TicketsList ticketsDonatePost(String eventId, String userIntegrationId, String ticketId) {
        return operate(eventId, userIntegrationId, ticketId, "donate_ticket", null, "donated");
    }

    /** Turns a paper ticket into a mobile one; the ticket keeps its other options. */
    public TicketsList ticketsDematerializePost(String eventId, String userIntegrationId, String ticketId) {
        return operate(eventId, userIntegrationId, ticketId, "dematerialize_ticket", null, "dematerialized");
    }

    // ---- INTERNAL

    private TicketsList operate(String eventId, String userIntegrationId, String ticketId, String action,
                                TicketSpectator person, String status) {
        synchronized (LocalStore.class) {
            JsonObject store = read();
            JsonObject ticket = ticket(store, eventId, ticketId);
            requireOwned(ticket, userIntegrationId);
            requireOption(ticket, action);
            if (person != null) {
                if (isEmpty(person.getFirstname()) || isEmpty(person.getLastname())
                        || isEmpty(person.getEmail()) || !person.getEmail().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    throw new IllegalArgumentException("tickets: first name, last name and a valid e-mail are required");
                }
                ticket.add("spectator", GSON.toJsonTree(person));
            }
            if (status != null) {
                ticket.addProperty("status", status);
                JsonArray options = new JsonArray();
                if ("dematerialized".equals(status)) {
                    for (JsonElement option : options(ticket)) {
                        if (!action.equals(string(option.getAsJsonObject(), "blockAction"))) {
                            options.add(option);
                        }
                    }
                }
                ticket.add("bottomBarData", options);
            }
            JsonArray changed = new JsonArray();
            changed.add(ticket);
            return write(store, changed);
        }
    }

    private TicketsList saveListing(String eventId, String listingId, String userIntegrationId, TicketsList body, boolean update) {
        synchronized (LocalStore.class) {
            JsonObject store = read();
            JsonObject account = account(store, userIntegrationId);
            List<JsonObject> requested = new ArrayList<>();
            JsonArray items = GSON.toJsonTree(body != null && body.getItems() != null ? body.getItems() : new ArrayList<>()).getAsJsonArray();
            for (JsonElement item : items) {
                requested.add(item.getAsJsonObject());
            }
            if (requested.isEmpty()) {
                throw new IllegalArgumentException("tickets: a listing needs at least one ticket");
            }
            JsonObject first = ticket(store, eventId, string(requested.get(0), "ticketId"));
            JsonObject rules = rules(store, eventId, string(first, "categoryId"));
            if (requested.size() > rules.get("maxTicketsPerListing").getAsInt()) {
                throw new IllegalArgumentException("tickets: too many tickets for one listing");
            }
            JsonArray changed = new JsonArray();
            List<String> ids = new ArrayList<>();
            for (JsonObject item : requested) {
                JsonObject ticket = ticket(store, eventId, string(item, "ticketId"));
                boolean inListing = update && listingId.equals(listingIdOf(ticket));
                if (!inListing) {
                    requireOption(ticket, "resell_ticket");
                }
                JsonObject resell = item.has("resellInfo") && item.get("resellInfo").isJsonObject() ? item.getAsJsonObject("resellInfo") : new JsonObject();
                BigDecimal price = resell.has("price") ? resell.get("price").getAsBigDecimal() : BigDecimal.ZERO;
                if (price.compareTo(rules.get("minPriceCap").getAsBigDecimal()) < 0 || price.compareTo(rules.get("maxPriceCap").getAsBigDecimal()) > 0) {
                    throw new IllegalArgumentException("tickets: price out of the allowed range");
                }
                if (!resell.has("bankingInformations") || !resell.get("bankingInformations").isJsonObject()) {
                    throw new IllegalArgumentException("tickets: bank details missing for ticket " + string(ticket, "ticketId"));
                }
                resell.addProperty("listingId", listingId);
                if (!inListing) {
                    ticket.add("optionsBeforeListing", options(ticket));
                    JsonArray options = new JsonArray();
                    options.add(GSON.toJsonTree(new TicketBottomBarDataBlock(
                            "modify_listing", "Modify listing", "ticket_option_modify_listing")));
                    ticket.add("bottomBarData", options);
                }
                JsonObject listingInfo = new JsonObject();
                listingInfo.addProperty("listingId", listingId);
                ticket.add("listingInfo", listingInfo);
                ticket.add("resellInfo", resell);
                ticket.addProperty("status", "on_sale");
                changed.add(ticket);
                ids.add(string(ticket, "ticketId"));
            }
            if (update) {
                for (JsonObject ticket : tickets(store, eventId)) {
                    if (listingId.equals(listingIdOf(ticket)) && !ids.contains(string(ticket, "ticketId"))) {
                        unlist(ticket);
                        changed.add(ticket);
                    }
                }
            }
            if (!account.has("defaultBankingInformations")) {
                JsonObject bank = first.getAsJsonObject("resellInfo").getAsJsonObject("bankingInformations").deepCopy();
                bank.addProperty("state", "stored");
                account.add("defaultBankingInformations", bank);
            }
            return write(store, changed);
        }
    }

    private static void unlist(JsonObject ticket) {
        ticket.add("bottomBarData", ticket.has("optionsBeforeListing") ? ticket.remove("optionsBeforeListing") : new JsonArray());
        ticket.remove("listingInfo");
        ticket.remove("resellInfo");
        ticket.addProperty("status", "valid");
    }

    private static JsonObject read() {
        JsonElement store = LocalStore.read(STORE);
        return store != null && store.isJsonObject() ? store.getAsJsonObject() : new JsonObject();
    }

    private static TicketsList write(JsonObject store, JsonArray changed) {
        LocalStore.write(STORE, store);
        JsonObject list = new JsonObject();
        list.add("items", changed);
        return LocalStore.convert(list, TicketsList.class);
    }

    private static JsonArray accounts(JsonObject store) {
        return store.has("accounts") ? store.getAsJsonArray("accounts") : new JsonArray();
    }

    private static JsonObject account(JsonObject store, String userIntegrationId) {
        JsonObject account = find(accounts(store), "userIntegrationId", userIntegrationId);
        if (account == null) {
            throw new IllegalStateException("tickets: unknown account " + userIntegrationId);
        }
        return account;
    }

    /** Tickets of the event in every account (friends' tickets can join a listing). */
    private static List<JsonObject> tickets(JsonObject store, String eventId) {
        List<JsonObject> tickets = new ArrayList<>();
        for (JsonElement account : accounts(store)) {
            JsonObject event = find(account.getAsJsonObject().getAsJsonArray("events"), "id", eventId);
            if (event != null && event.has("tickets")) {
                for (JsonElement ticket : event.getAsJsonArray("tickets")) {
                    tickets.add(ticket.getAsJsonObject());
                }
            }
        }
        return tickets;
    }

    private static JsonObject ticket(JsonObject store, String eventId, String ticketId) {
        for (JsonObject ticket : tickets(store, eventId)) {
            if (Objects.equals(ticketId, string(ticket, "ticketId"))) {
                return ticket;
            }
        }
        throw new IllegalStateException("tickets: no ticket " + ticketId + " for event " + eventId);
    }

    private static JsonObject rules(JsonObject store, String eventId, String categoryId) {
        JsonArray resale = store.has("resale") ? store.getAsJsonArray("resale") : new JsonArray();
        for (JsonElement element : resale) {
            JsonObject rules = element.getAsJsonObject();
            String category = string(rules, "categoryId");
            if (Objects.equals(eventId, string(rules, "eventId")) && (category == null || category.equals(categoryId))) {
                return rules;
            }
        }
        throw new IllegalStateException("tickets: resale is closed for event " + eventId);
    }

    private static void requireOwned(JsonObject ticket, String userIntegrationId) {
        if (!Objects.equals(userIntegrationId, string(ticket, "userIntegrationId"))) {
            throw new IllegalStateException("tickets: ticket " + string(ticket, "ticketId") + " is not in this account");
        }
    }

    private static JsonArray options(JsonObject ticket) {
        return ticket.has("bottomBarData") ? ticket.getAsJsonArray("bottomBarData") : new JsonArray();
    }

    private static boolean hasOption(JsonObject ticket, String action) {
        for (JsonElement option : options(ticket)) {
            if (action.equals(string(option.getAsJsonObject(), "blockAction"))) {
                return true;
            }
        }
        return false;
    }

    private static void requireOption(JsonObject ticket, String action) {
        if (!hasOption(ticket, action)) {
            throw new IllegalStateException("tickets: " + action + " is not offered for ticket " + string(ticket, "ticketId"));
        }
    }

    private static String listingIdOf(JsonObject ticket) {
        return ticket.has("listingInfo") && ticket.get("listingInfo").isJsonObject() ? string(ticket.getAsJsonObject("listingInfo"), "listingId") : null;
    }

    private static JsonElement priceOf(JsonObject ticket) {
        JsonElement resell = ticket.get("resellInfo");
        return resell != null && resell.isJsonObject() && resell.getAsJsonObject().has("price")
                ? resell.getAsJsonObject().get("price") : GSON.toJsonTree(BigDecimal.ZERO);
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        if (array != null && value != null) {
            for (JsonElement element : array) {
                if (element.isJsonObject() && value.equals(string(element.getAsJsonObject(), key))) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
