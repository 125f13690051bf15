/*
 * Bundles the lists behind each home block into one value, which HomeData pairs with the header.
 * The constructor takes the ten lists in field order, and the getters return them exactly as
 * passed.
 */
package com.pelnotro.label.logic.models;

import com.bfan.sdk.model.Asset;
import com.bfan.sdk.model.ComCard;
import com.bfan.sdk.model.Event;
import com.bfan.sdk.model.Partner;
import com.bfan.sdk.model.Post;
import com.bfan.sdk.model.Reward;
import com.bfan.sdk.model.ShopProduct;
import com.bfan.sdk.model.Video;

import java.util.List;

/**
 * The home blocks' items; a block that is off or failed has an empty list.
 */
public class HomeBlocksData {
    private final List<Post> news;
    private final List<Post> posts;
    private final List<Partner> partners;
    private final List<Video> videos;
    private final List<Asset> photos;
    private final List<Reward> rewards;
    private final List<ComCard> comCards;
    private final List<ShopProduct> products;
    private final List<Event> events;
    private final List<Event> lastResults;

    /**
     * Two pairs share a type: news and posts are both List<Post>, and events and lastResults are
     * both List<Event>. Swapping either pair compiles and silently fills the wrong block, so the
     * argument order must match the fields.
     */
    public HomeBlocksData(final List<Post> news, final List<Post> posts, final List<Partner> partners,
                          final List<Video> videos, final List<Asset> photos, final List<Reward> rewards,
                          final List<ComCard> comCards, final List<ShopProduct> products, final List<Event> events,
                          final List<Event> lastResults) {
        this.news = news;
        this.posts = posts;
        this.partners = partners;
        this.videos = videos;
        this.photos = photos;
        this.rewards = rewards;
        this.comCards = comCards;
        this.products = products;
        this.events = events;
        this.lastResults = lastResults;
    }

    /**
     * Returns the list itself rather than a copy, so a caller's changes to it are visible to every
     * other reader.
     */
    public List<Post> getNews() {
        return news;
    }

    public List<Post> getPosts() {
        return posts;
    }

    public List<Partner> getPartners() {
        return partners;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public List<Asset> getPhotos() {
        return photos;
    }

    public List<Reward> getRewards() {
        return rewards;
    }

    public List<ComCard> getComCards() {
        return comCards;
    }

    public List<ShopProduct> getProducts() {
        return products;
    }

    public List<Event> getEvents() {
        return events;
    }

    public List<Event> getLastResults() {
        return lastResults;
    }
}
