// Stands in for the app's servers: every endpoint the app calls, answered from the in-memory store.
package com.selnevan.mobile.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/**
 * The stand-in server. Paths are served with or without the /v1 prefix (ApiService and the
 * registration service use /v1; UserApi's own adapter posts /business/... at the root), and the
 * Algolia stand-in's queries under /algolia/1/indexes/{index}. Every answer is the app's envelope
 * {"meta":{code,title,error,errors},"stats":{...},"data":...}; app-level failures keep HTTP 200 and
 * carry their code in meta, as the app reads them.
 *
 * Tables (see seed.json): users, sessions, accessKeys, categories, locations, businesses, photos,
 * menus, menuItems, rankings, selections, bucketLists, bucketListItems, comments, messages,
 * notifications, flags, feedback, installations, passwordResets, discoverPreferences, ignoreKeys.
 */
public class StandInServer extends StandInCore {

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server on " + server.url());
        Thread.currentThread().join();
    }

    @Override
    public StandInServer start(int port) {
        super.start(port);
        return this;
    }

    // ================================================================ lookups

    /** A user by id or user name. */
    JsonObject user(String v) {
        JsonObject u = get("users", v);
        return u != null || blank(v) ? u : first("users", x -> v.equalsIgnoreCase(s(x, "userName")));
    }

    /** A path's user (/users/{id}...) may be named by id or by user name; its handler gets the id. */
    @Override
    void on(String method, String template, Handler h) {
        super.on(method, template, !template.startsWith("/users/{id}") ? h : (r, p) -> {
            JsonObject u = user(p[0]);
            if (u != null) p[0] = s(u, "id");
            return h.handle(r, p);
        });
    }

    /** The text followed by the names of the place's categories, for a search by text. */
    String withCategoryNames(String text, JsonObject b) {
        StringBuilder out = new StringBuilder(text);
        for (String c : ids(b, "categoryIds")) if (category(c) != null) out.append(' ').append(s(category(c), "name"));
        return out.toString();
    }

    JsonObject category(String v) {
        if (blank(v)) return null;
        JsonObject c = get("categories", v);
        return c != null ? c : first("categories", x -> v.equalsIgnoreCase(s(x, "name")) || v.equalsIgnoreCase(slug(s(x, "name"))));
    }

    /** A category by id or name; a name not known yet becomes a new category. */
    JsonObject categoryOrNew(String v) {
        JsonObject c = category(v);
        return c != null || blank(v) ? c : insert("categories", o("name", v.trim(), "created", now()));
    }

    JsonObject location(String v) {
        if (blank(v)) return null;
        JsonObject l = get("locations", v);
        if (l != null) return l;
        String name = v.contains(",") ? v.substring(0, v.indexOf(',')).trim() : v.trim();
        return first("locations", x -> v.equalsIgnoreCase(s(x, "uniqueId")) || v.equalsIgnoreCase(s(x, "desc"))
                || name.equalsIgnoreCase(s(x, "name")));
    }

    JsonObject nearestLocation(double[] ll) {
        JsonObject best = null;
        double bestMiles = Double.MAX_VALUE;
        for (JsonObject l : all("locations")) {
            double m = miles(ll[0], ll[1], d(l, "latitude"), d(l, "longitude"));
            if (m < bestMiles) { bestMiles = m; best = l; }
        }
        return best;
    }

    JsonObject businessLocation(JsonObject b) { return get("locations", s(b, "locationId")); }

    JsonObject userByLogin(String v) {
        return blank(v) ? null : first("users", x -> v.trim().equalsIgnoreCase(s(obj(x, "privateInfo"), "email"))
                || v.trim().equalsIgnoreCase(s(x, "userName")));
    }

    boolean follows(JsonObject who, String targetId) { return who != null && ids(who, "following").contains(targetId); }

    boolean isMember(JsonObject bucketList, JsonObject u) {
        return u != null && (s(u, "id").equals(s(bucketList, "userId")) || ids(bucketList, "memberIds").contains(s(u, "id")));
    }

    List<JsonObject> bucketListsOf(String userId) {
        return where("bucketLists", bl -> userId.equals(s(bl, "userId")) || ids(bl, "memberIds").contains(userId));
    }

    static boolean matches(String text, String q) {
        return blank(q) || (text != null && text.toLowerCase(Locale.US).contains(q.trim().toLowerCase(Locale.US)));
    }

    static <T> List<T> newestFirst(List<T> list) {
        List<T> out = new ArrayList<>(list);
        java.util.Collections.reverse(out);
        return out;
    }

    // ================================================================ ranks (computed from selections)

    /** Points of one selection: placement 1..5 gives 5..1, a mention (placement 0) gives 1. */
    static int points(JsonObject sel) {
        int p = i(sel, "placement");
        return p >= 1 && p <= 5 ? 6 - p : 1;
    }

    /** All ranks: one per (business, category), placed among the businesses of that category in the same location. */
    List<JsonObject> ranks() {
        Map<String, JsonObject> byKey = new LinkedHashMap<>();
        for (JsonObject sel : all("selections")) {
            String key = s(sel, "businessId") + "." + s(sel, "categoryId");
            JsonObject rank = byKey.computeIfAbsent(key, k -> o("id", k, "businessId", s(sel, "businessId"),
                    "categoryId", s(sel, "categoryId"), "points", 0, "numRanks", 0, "updated", ""));
            rank.addProperty("points", i(rank, "points") + points(sel));
            rank.addProperty("numRanks", i(rank, "numRanks") + 1);
            if (String.valueOf(s(sel, "updated")).compareTo(s(rank, "updated")) > 0) rank.addProperty("updated", s(sel, "updated"));
        }
        List<JsonObject> ranks = new ArrayList<>();
        for (JsonObject rank : byKey.values()) {
            JsonObject b = get("businesses", s(rank, "businessId"));
            if (b == null || get("categories", s(rank, "categoryId")) == null) continue;
            rank.addProperty("locationId", s(b, "locationId"));
            rank.addProperty("name", s(b, "name"));
            ranks.add(rank);
        }
        ranks.sort(Comparator.comparingInt((JsonObject x) -> -i(x, "points")).thenComparing(x -> s(x, "name")));
        Map<String, Integer> places = new LinkedHashMap<>();
        for (JsonObject rank : ranks) {
            String group = s(rank, "categoryId") + "." + s(rank, "locationId");
            int place = places.merge(group, 1, Integer::sum);
            rank.addProperty("place", place);
        }
        return ranks;
    }

    JsonObject rankOf(String businessId, String categoryId) {
        for (JsonObject rank : ranks()) if (businessId.equals(s(rank, "businessId")) && categoryId.equals(s(rank, "categoryId"))) return rank;
        return null;
    }

    List<JsonObject> ranksOf(String businessId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rank : ranks()) if (businessId.equals(s(rank, "businessId"))) out.add(rank);
        out.sort(Comparator.comparingInt(x -> i(x, "place")));
        return out;
    }

    List<JsonObject> photosOf(String businessId) {
        return newestFirst(where("photos", p -> businessId.equals(s(p, "businessId"))));
    }

    // ================================================================ views (the shapes the app's models read)

    String abs(Req r, String path) { return path != null && path.startsWith("/") ? r.base + path : path; }

    JsonObject categoryView(JsonObject c) {
        return c == null ? null : o("id", s(c, "id"), "_class", "MF5Category", "name", s(c, "name"));
    }

    JsonObject locationView(JsonObject l) {
        return l == null ? null : o("id", s(l, "id"), "_class", "MF5Location", "name", s(l, "name"), "uniqueId", s(l, "uniqueId"),
                "latitude", d(l, "latitude"), "longitude", d(l, "longitude"), "desc", s(l, "desc"));
    }

    JsonObject userView(Req r, JsonObject u) {
        if (u == null) return null;
        String id = s(u, "id");
        JsonObject stats = o("numRankings", where("rankings", x -> id.equals(s(x, "userId"))).size(),
                "numReviews", where("selections", x -> id.equals(s(x, "userId")) && !blank(s(x, "comment"))).size(),
                "numPhotos", where("photos", x -> id.equals(s(x, "userId"))).size(),
                "numBucketLists", bucketListsOf(id).size(),
                "numFollowers", (long) where("users", x -> follows(x, id)).size(),
                "numFollowing", (long) ids(u, "following").size(), "lastUpdate", s(u, "updated"));
        boolean following = follows(r.me, id);
        JsonObject v = o("id", id, "_class", s(u, "_class") != null ? s(u, "_class") : "MF5User", "userName", s(u, "userName"),
                "firstName", s(u, "firstName"), "lastName", s(u, "lastName"), "profilePicture", abs(r, s(u, "profilePicture")),
                "details", obj(u, "details"), "networks", obj(u, "networks") != null ? obj(u, "networks") : new JsonObject(),
                "stats", stats, "following", following, "isFollowing", following);
        if (r.me != null && id.equals(s(r.me, "id"))) {
            JsonObject info = obj(u, "privateInfo") != null ? obj(u, "privateInfo").deepCopy() : new JsonObject();
            info.addProperty("favoriteCategories", String.join(",", ids(u, "favoriteCategoryIds")));
            v.add("privateInfo", info);
        }
        return v;
    }

    JsonObject photoView(Req r, JsonObject p, boolean withBusiness) {
        if (p == null) return null;
        String url = r.base + "/img/" + s(p, "image");
        List<JsonObject> cats = new ArrayList<>();
        for (String c : ids(p, "categoryIds")) if (category(c) != null) cats.add(categoryView(category(c)));
        JsonObject comment = blank(s(p, "caption")) ? null : o("id", "pc" + s(p, "id"), "_class", "BusinessComment", "text", s(p, "caption"),
                "created", s(p, "created"), "category", cats.isEmpty() ? null : cats.get(0));
        return o("id", s(p, "id"), "_class", b(p, "instagram") ? "InstagramPhoto" : "MF5Photo",
                "images", o("thumbnail", url + "?size=thumbnail", "lowResolution", url + "?size=low", "standardResolution", url),
                "user", authorView(r, p), "business", withBusiness ? businessView(r, get("businesses", s(p, "businessId")), false) : null,
                "comment", comment, "categories", cats, "created", s(p, "created"), "link", "/photos/" + s(p, "id"));
    }

    /** A photo's user: the member, or for a photo from Instagram the Instagram account it came from. */
    JsonObject authorView(Req r, JsonObject p) {
        JsonObject u = user(s(p, "userId"));
        if (!b(p, "instagram") || u == null) return userView(r, u);
        JsonObject account = obj(obj(u, "networks"), "instagramUser");
        return o("id", s(account != null ? account : u, "id"), "_class", "InstagramUser",
                "userName", s(account, "userName") != null ? s(account, "userName") : s(u, "userName"),
                "profilePicture", abs(r, s(u, "profilePicture")));
    }

    JsonObject businessView(Req r, JsonObject b, boolean full) {
        if (b == null) return null;
        String id = s(b, "id");
        List<JsonObject> cats = new ArrayList<>();
        for (String c : ids(b, "categoryIds")) if (category(c) != null) cats.add(categoryView(category(c)));
        List<JsonObject> photos = photosOf(id);
        JsonObject v = o("id", id, "_class", s(b, "_class") != null ? s(b, "_class") : "MF5Business", "type", s(b, "type"),
                "name", s(b, "name"), "uniqueId", s(b, "uniqueId") != null ? s(b, "uniqueId") : slug(s(b, "name")),
                "priceTier", s(b, "priceTier"), "link", s(b, "link"),
                "geo", o("latitude", d(b, "latitude"), "longitude", d(b, "longitude"), "street", s(b, "street"),
                        "zipCode", s(b, "zipCode"), "location", locationView(businessLocation(b))),
                "contact", o("phone", s(b, "phone"), "website", s(b, "website")),
                "stats", o("numPhotos", photos.size(), "numRanks", where("selections", x -> id.equals(s(x, "businessId"))).size()),
                "todaysHours", todaysHours(b), "categories", cats);
        if (b.has("branchIds")) { // a franchise (_class MF5Franchise) lists its branches as its locations
            JsonArray branches = new JsonArray();
            for (String x : ids(b, "branchIds")) if (get("businesses", x) != null) branches.add(businessView(r, get("businesses", x), false));
            v.add("locations", branches);
        }
        if (full) {
            // the parts the query names, each limited to the count it asks (photos=3, ranks=3, ...)
            JsonArray ph = new JsonArray(), rk = new JsonArray(), mn = new JsonArray(), sl = new JsonArray();
            for (int n = 0; n < photos.size() && n < r.qi("photos", 10); n++) ph.add(photoView(r, photos.get(n), false));
            for (JsonObject rank : ranksOf(id)) if (rk.size() < r.qi("ranks", 10)) rk.add(rankView(r, rank));
            for (JsonObject m : where("menus", x -> id.equals(s(x, "businessId")))) if (mn.size() < r.qi("menus", 15)) mn.add(menuView(r, m, false));
            for (JsonObject sel : newestFirst(where("selections", x -> id.equals(s(x, "businessId")))))
                if (sl.size() < r.qi("selections", 10)) sl.add(selectionView(r, sel));
            v.add("photos", ph);
            v.add("ranks", rk);
            v.add("menus", mn);
            v.add("selections", sl);
            if (r.q("details") != null) v.add("businessDetails", details(b));
        }
        return v;
    }

    JsonObject details(JsonObject b) {
        JsonObject d = obj(b, "details") != null ? obj(b, "details").deepCopy() : new JsonObject();
        for (String k : new String[]{"hours", "parking", "paymentOptions", "restaurantServices", "restaurantSpecialties"}) {
            if (!d.has(k)) d.add(k, new JsonArray());
        }
        if (!d.has("social")) d.add("social", o("website", s(b, "website")));
        return d;
    }

    /** Today's entry of the business's hours, with isOpen worked out for the current UTC time. */
    JsonObject todaysHours(JsonObject b) {
        String day = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"}
                [Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.DAY_OF_WEEK) - 1];
        for (JsonElement e : details(b).getAsJsonArray("hours")) {
            JsonObject h = e.getAsJsonObject();
            if (!day.equalsIgnoreCase(s(h, "day"))) continue;
            String time = now().substring(11, 16), open = s(h, "open"), close = s(h, "close");
            JsonObject v = h.deepCopy();
            v.addProperty("currentTime", time);
            v.addProperty("isOpen", open != null && close != null && time.compareTo(open) >= 0 && time.compareTo(close) < 0);
            if (!v.has("desc")) v.addProperty("desc", open + " - " + close);
            return v;
        }
        return null;
    }

    JsonObject rankView(Req r, JsonObject rank) {
        if (rank == null) return null;
        List<JsonObject> photos = photosOf(s(rank, "businessId"));
        JsonArray ph = new JsonArray();
        for (int n = 0; n < photos.size() && n < 3; n++) ph.add(photoView(r, photos.get(n), false));
        return o("id", s(rank, "id"), "_class", "MF5Rank", "category", categoryView(category(s(rank, "categoryId"))),
                "location", locationView(get("locations", s(rank, "locationId"))), "photo", photos.isEmpty() ? null : photoView(r, photos.get(0), false),
                "photos", ph, "place", s(rank, "place"), "points", s(rank, "points"), "updated", s(rank, "updated"),
                "numRanks", i(rank, "numRanks"), "numPhotos", photos.size(), "business", businessView(r, get("businesses", s(rank, "businessId")), false));
    }

    JsonObject selectionView(Req r, JsonObject sel) {
        if (sel == null) return null;
        JsonObject cat = categoryView(category(s(sel, "categoryId")));
        JsonObject comment = blank(s(sel, "comment")) ? null : o("id", "sc" + s(sel, "id"), "_class", "BusinessComment",
                "text", s(sel, "comment"), "created", s(sel, "updated"), "category", cat);
        return o("id", s(sel, "id"), "_class", "MF5Selection", "placement", i(sel, "placement"), "updated", s(sel, "updated"),
                "rankingId", s(sel, "rankingId"), "link", "/selections/" + s(sel, "id"), "user", userView(r, user(s(sel, "userId"))),
                "photo", photoView(r, get("photos", s(sel, "photoId")), false),
                "business", businessView(r, get("businesses", s(sel, "businessId")), false), "comment", comment, "category", cat);
    }

    List<JsonObject> selectionsOf(JsonObject ranking) {
        List<JsonObject> sels = where("selections", x -> s(ranking, "id").equals(s(x, "rankingId")));
        sels.sort(Comparator.comparingInt(x -> i(x, "placement") == 0 ? Integer.MAX_VALUE : i(x, "placement")));
        return sels;
    }

    JsonObject rankingView(Req r, JsonObject rk, boolean withSelections) {
        if (rk == null) return null;
        JsonArray sels = new JsonArray();
        if (withSelections) for (JsonObject sel : selectionsOf(rk)) sels.add(selectionView(r, sel));
        return o("id", s(rk, "id"), "_class", "MF5Ranking", "category", categoryView(category(s(rk, "categoryId"))),
                "location", locationView(get("locations", s(rk, "locationId"))), "user", userView(r, user(s(rk, "userId"))),
                "selections", withSelections ? sels : null, "numSelections", selectionsOf(rk).size(),
                "created", s(rk, "created"), "updated", s(rk, "updated"));
    }

    JsonObject menuView(Req r, JsonObject m, boolean full) {
        if (m == null) return null;
        JsonObject v = o("id", s(m, "id"), "_class", "MF5Menu", "category", categoryView(category(s(m, "categoryId"))),
                "details", s(m, "details"), "photo", photoView(r, get("photos", s(m, "photoId")), false),
                "menuStats", o("numPhotos", menuPhotos(m).size(), "numMenus", ids(m, "subMenuIds").size(), "lastUpdate", s(m, "updated")));
        if (full) {
            JsonArray items = new JsonArray(), subs = new JsonArray(), photos = new JsonArray();
            for (String id : ids(m, "itemIds")) if (get("menuItems", id) != null) items.add(menuItemView(r, get("menuItems", id)));
            for (String id : ids(m, "subMenuIds")) if (get("menus", id) != null) subs.add(menuView(r, get("menus", id), false));
            for (JsonObject p : menuPhotos(m)) photos.add(photoView(r, p, false));
            v.add("menuItems", items);
            v.add("subMenus", subs);
            v.add("photos", photos);
            v.add("business", businessView(r, get("businesses", s(m, "businessId")), false));
        }
        return v;
    }

    JsonObject menuItemView(Req r, JsonObject it) {
        if (it == null) return null;
        JsonArray photos = new JsonArray();
        for (JsonObject p : itemPhotos(it)) photos.add(photoView(r, p, false));
        return o("id", s(it, "id"), "_class", "MF5MenuItem", "name", s(it, "name"), "details", s(it, "details"),
                "photo", photoView(r, get("photos", s(it, "photoId")), false), "photos", photos,
                "business", businessView(r, get("businesses", s(it, "businessId")), false));
    }

    List<JsonObject> itemPhotos(JsonObject it) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids(it, "photoIds")) if (get("photos", id) != null) out.add(get("photos", id));
        return out;
    }

    List<JsonObject> menuPhotos(JsonObject m) {
        Set<JsonObject> out = new LinkedHashSet<>();
        for (String id : ids(m, "photoIds")) if (get("photos", id) != null) out.add(get("photos", id));
        for (String id : ids(m, "itemIds")) if (get("menuItems", id) != null) out.addAll(itemPhotos(get("menuItems", id)));
        return new ArrayList<>(out);
    }

    JsonObject commentView(Req r, JsonObject c) {
        return c == null ? null : o("id", s(c, "id"), "_class", "BucketListItemComment", "text", s(c, "text"), "created", s(c, "created"),
                "user", userView(r, user(s(c, "userId"))), "photo", photoView(r, get("photos", s(c, "photoId")), false));
    }

    JsonObject itemView(Req r, JsonObject it, boolean withList) {
        if (it == null) return null;
        JsonArray feed = new JsonArray();
        for (JsonObject c : where("comments", x -> s(it, "id").equals(s(x, "itemId")))) feed.add(commentView(r, c));
        return o("id", s(it, "id"), "_class", "MF5BucketListItem", "checkedOff", b(it, "checkedOff"), "created", s(it, "created"),
                "updated", s(it, "updated"), "user", userView(r, user(s(it, "userId"))),
                "business", businessView(r, get("businesses", s(it, "businessId")), false),
                "bucketList", withList ? bucketListView(r, get("bucketLists", s(it, "bucketListId")), false) : null, "feed", feed);
    }

    JsonObject bucketListView(Req r, JsonObject bl, boolean full) {
        if (bl == null) return null;
        List<JsonObject> items = where("bucketListItems", x -> s(bl, "id").equals(s(x, "bucketListId")));
        JsonArray members = new JsonArray(), its = new JsonArray();
        for (String id : ids(bl, "memberIds")) if (user(id) != null) members.add(userView(r, user(id)));
        if (full) for (JsonObject it : items) its.add(itemView(r, it, false));
        return o("id", s(bl, "id"), "_class", "MF5BucketList", "name", s(bl, "name"), "details", s(bl, "details"),
                "created", s(bl, "created"), "updated", s(bl, "updated"), "user", userView(r, user(s(bl, "userId"))),
                "members", members, "items", its, "numItems", items.size(), "numMembers", members.size());
    }

    JsonObject localBucketListView(Req r, JsonObject bl) {
        List<String> all = new ArrayList<>(), checked = new ArrayList<>(), unchecked = new ArrayList<>();
        for (JsonObject it : where("bucketListItems", x -> s(bl, "id").equals(s(x, "bucketListId")))) {
            all.add(s(it, "businessId"));
            (b(it, "checkedOff") ? checked : unchecked).add(s(it, "businessId"));
        }
        return o("id", s(bl, "id"), "_class", "MF5BucketList", "name", s(bl, "name"), "numItems", all.size(),
                "numMembers", ids(bl, "memberIds").size(), "businessIds", all, "checkedOffBusinessIds", checked,
                "uncheckedOffBusinessIds", unchecked, "user", userView(r, user(s(bl, "userId"))));
    }

    JsonObject messageView(Req r, JsonObject m) {
        if (m == null) return null;
        JsonObject business = get("businesses", s(m, "businessId"));
        return o("id", s(m, "id"), "_class", s(m, "_class"), "text", s(m, "text"), "date", s(m, "date"),
                "user", userView(r, user(s(m, "userId"))), "photo", photoView(r, get("photos", s(m, "photoId")), true),
                "followed", userView(r, user(s(m, "followedId"))),
                "bucketList", bucketListView(r, get("bucketLists", s(m, "bucketListId")), false),
                "bucketListItem", itemView(r, get("bucketListItems", s(m, "itemId")), true),
                "ranking", rankingView(r, get("rankings", s(m, "rankingId")), false),
                "business", businessView(r, business, false),
                "comment", blank(s(m, "comment")) ? null : o("_class", "BusinessComment", "text", s(m, "comment"), "created", s(m, "date"),
                        "category", categoryView(category(s(m, "categoryId")))));
    }

    /** Records an activity message (and notifies the given users, leaving out the actor). */
    JsonObject message(String cls, JsonObject actor, String text, Object[] refs, String... notify) {
        JsonObject m = o(refs);
        m.addProperty("_class", cls);
        m.addProperty("userId", s(actor, "id"));
        m.addProperty("text", s(actor, "userName") + " " + text);
        m.addProperty("date", now());
        insert("messages", m);
        for (String to : new LinkedHashSet<>(java.util.Arrays.asList(notify))) {
            if (to != null && !to.equals(s(actor, "id"))) insert("notifications", o("userId", to, "messageId", s(m, "id"), "read", false, "created", now()));
        }
        return m;
    }

    static Object[] refs(Object... kv) { return kv; }

    List<JsonObject> views(List<JsonObject> records, java.util.function.Function<JsonObject, JsonObject> view) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : records) out.add(view.apply(rec));
        return out;
    }

    // ================================================================ routes

    @Override
    protected void routes() {
        accounts();
        social();
        users();
        businesses();
        menus();
        photos();
        rankings();
        bucketLists();
        feeds();
        search();
        misc();
    }

    JsonObject signedOut() { return fail(401, "Please sign in first."); }

    JsonObject sessionData(Req r, JsonObject u) {
        JsonObject session = r.session != null ? r.session : newSession();
        session.addProperty("userId", s(u, "id"));
        r.me = u;
        return o("id", s(session, "id"), "accessToken", newAccessKey(s(u, "id")), "user", userView(r, u));
    }

    void accounts() {
        on("GET", "/session", (r, p) -> {
            JsonObject session = r.session != null ? r.session : newSession();
            if (r.me != null && s(session, "userId") == null) session.addProperty("userId", s(r.me, "id"));
            return ok(o("id", s(session, "id"), "user", userView(r, r.me)));
        });
        on("POST", "/login", (r, p) -> {
            JsonObject u = userByLogin(r.f("email"));
            if (u == null || r.f("password") == null || !r.f("password").equals(s(u, "password"))) {
                return fail(401, "The email or password is incorrect.");
            }
            return ok(sessionData(r, u));
        });
        on("GET", "/logout", (r, p) -> {
            if (r.session != null) r.session.remove("userId");
            String key = r.header("Access-Token");
            if (key != null) remove("accessKeys", key);
            return ok("You have been logged out.");
        });
        on("GET", "/signup", (r, p) -> ok(o("categories", views(all("categories"), this::categoryView),
                "locations", views(all("locations"), this::locationView))));
        on("POST", "/signup", (r, p) -> {
            List<String> errors = new ArrayList<>();
            String name = r.f("username"), email = r.f("email");
            if (blank(name)) errors.add("A user name is required.");
            else if (first("users", x -> name.trim().equalsIgnoreCase(s(x, "userName"))) != null) errors.add("That user name is already taken.");
            if (blank(email) || !email.contains("@")) errors.add("A valid email address is required.");
            else if (userByLogin(email) != null) errors.add("An account with that email already exists.");
            if (blank(r.f("password"))) errors.add("A password is required.");
            if (!errors.isEmpty()) return fail(400, errors.toArray(new String[0]));
            JsonObject u = insert("users", o("userName", name.trim(), "firstName", r.f("firstName"), "lastName", r.f("lastName"),
                    "password", r.f("password"), "privateInfo", o("email", email.trim()),
                    "details", o("location", r.f("location"), "joinDate", now()), "following", new JsonArray(), "updated", now()));
            return ok(sessionData(r, u));
        });
        on("POST", "/password/forgot", (r, p) -> {
            JsonObject u = userByLogin(r.f("email"));
            if (u == null) return fail(404, "No account uses that email address.");
            insert("passwordResets", o("id", "reset" + newId(), "userId", s(u, "id"), "email", r.f("email"), "created", now()));
            return ok("Instructions to reset your password were sent to " + r.f("email") + ".");
        });
        on("POST", "/password/update", (r, p) -> {
            JsonObject u = null;
            String key = r.f("forgotKey");
            if (!blank(key)) {
                JsonObject reset = remove("passwordResets", key.trim());
                if (reset == null) return fail(400, "The reset key is not valid.");
                u = user(s(reset, "userId"));
            } else if (r.me == null) {
                return signedOut();
            } else if (!String.valueOf(r.f("oldPassword")).equals(s(r.me, "password"))) {
                return fail(400, "The old password is incorrect.");
            } else {
                u = r.me;
            }
            if (blank(r.f("newPassword"))) return fail(400, "A new password is required.");
            u.addProperty("password", r.f("newPassword"));
            return ok("Your password has been updated.");
        });
    }

    void social() {
        on("POST", "/users/networks/login", (r, p) -> {
            String net = String.valueOf(r.f("network")).toLowerCase(Locale.US);
            if (r.me == null || obj(obj(r.me, "networks"), net + "User") == null) return fail(404, "No account is connected to " + net + ".");
            return ok(sessionData(r, r.me));
        });
        Handler connect = (r, p) -> {
            if (r.me == null) return signedOut();
            String net = r.path.endsWith("connect") && r.f("network") != null ? r.f("network").toLowerCase(Locale.US)
                    : r.path.contains("twitter") ? "twitter" : "facebook";
            if (!net.matches("facebook|twitter|instagram|google")) return fail(400, "Unknown network: " + net + ".");
            if (!r.me.has("networks")) r.me.add("networks", new JsonObject());
            JsonObject nets = r.me.getAsJsonObject("networks");
            if (r.path.endsWith("disconnect")) nets.remove(net + "User");
            else nets.add(net + "User", o("id", net + "-" + s(r.me, "id"), "userName", s(r.me, "userName"),
                    "token", r.f("oauth_token") != null ? r.f("oauth_token") : r.q("accessToken")));
            return ok(userView(r, r.me));
        };
        on("POST", "/users/networks/connect", connect);
        on("POST", "/users/networks/disconnect", connect);
        on("POST", "/twitter/connect", connect);
        on("GET", "/facebook/connect", connect);
        on("GET", "/users/networks/{net}/{kind}", (r, p) -> {
            if (r.me == null) return signedOut();
            if (obj(obj(r.me, "networks"), p[0] + "User") == null) return fail(404, "No account is connected to " + p[0] + ".");
            if (p[1].equals("sync")) return ok("Your " + p[0] + " friends were synced.");
            String me = r.me == null ? "" : s(r.me, "id");
            return okPage(r, views(where("users", u -> !me.equals(s(u, "id")) && obj(obj(u, "networks"), p[0] + "User") != null),
                    u -> userView(r, u)), 20);
        });
        on("GET", "/my/instagram-media", (r, p) -> {
            if (r.me == null) return signedOut();
            return okPage(r, views(newestFirst(where("photos", x -> s(r.me, "id").equals(s(x, "userId")) && b(x, "instagram"))),
                    x -> photoView(r, x, true)), 18);
        });
    }

    void users() {
        on("GET", "/users", (r, p) -> okPage(r, views(where("users", u -> matches(s(u, "userName"), r.q("q"))
                || matches(s(u, "firstName") + " " + s(u, "lastName"), r.q("q"))), u -> userView(r, u)), 20));
        on("GET", "/users/{id}/follow", (r, p) -> {
            if (r.me == null) return signedOut();
            JsonObject target = user(p[0]);
            if (target == null) return fail(404, "No such user.");
            if (p[0].equals(s(r.me, "id"))) return fail(400, "You cannot follow yourself.");
            List<String> following = ids(r.me, "following");
            if (following.contains(p[0])) return ok("Already following.");
            following.add(p[0]);
            setIds(r.me, "following", following);
            message("FollowMessage", r.me, "started following " + s(target, "userName") + ".", refs("followedId", p[0]), p[0]);
            return ok("You are now following.");
        });
        on("GET", "/users/{id}/unfollow", (r, p) -> {
            if (r.me == null) return signedOut();
            List<String> following = ids(r.me, "following");
            if (!following.remove(p[0])) return ok("Not following.");
            setIds(r.me, "following", following);
            return ok("You are no longer following.");
        });
        on("GET", "/users/{id}/followers", (r, p) -> okPage(r, views(where("users", u -> follows(u, p[0])), u -> userView(r, u)), 20));
        on("GET", "/users/{id}/following", (r, p) -> {
            List<JsonObject> list = new ArrayList<>();
            for (String id : ids(user(p[0]), "following")) if (user(id) != null) list.add(userView(r, user(id)));
            return okPage(r, list, 20);
        });
        on("GET", "/users/{id}", (r, p) -> user(p[0]) == null ? fail(404, "No such user.") : ok(userView(r, user(p[0]))));
        on("PUT", "/users/{id}", (r, p) -> {
            if (r.me == null) return signedOut();
            if (!p[0].equals(s(r.me, "id"))) return fail(403, "You can only edit your own profile.");
            JsonObject body = r.json();
            String name = s(body, "userName");
            if (name != null && first("users", x -> name.equalsIgnoreCase(s(x, "userName")) && !p[0].equals(s(x, "id"))) != null) {
                return fail(400, "That user name is already taken.");
            }
            for (String k : new String[]{"userName", "firstName", "lastName"}) if (s(body, k) != null) r.me.addProperty(k, s(body, k));
            for (String part : new String[]{"details", "privateInfo"}) {
                if (obj(body, part) == null) continue;
                if (obj(r.me, part) == null) r.me.add(part, new JsonObject());
                for (Map.Entry<String, JsonElement> e : obj(body, part).entrySet()) {
                    if (!e.getKey().equals("favoriteCategories")) obj(r.me, part).add(e.getKey(), e.getValue());
                }
            }
            r.me.addProperty("updated", now());
            return ok(userView(r, r.me));
        });
        on("POST", "/users/{id}/upload-profile-picture", (r, p) -> {
            if (r.me == null) return signedOut();
            if (!p[0].equals(s(r.me, "id"))) return fail(403, "You can only change your own picture.");
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) return fail(400, "A picture file is required.");
            String image = "img" + newId();
            images.put(image, file);
            r.me.addProperty("profilePicture", "/img/" + image);
            return ok(userView(r, r.me));
        });
        on("GET", "/users/{id}/search", (r, p) -> {
            JsonObject u = user(p[0]);
            if (u == null) return fail(404, "No such user.");
            String q = r.q("q");
            List<JsonObject> users = new ArrayList<>(), rankings = new ArrayList<>(), businesses = new ArrayList<>();
            for (String id : ids(u, "following")) {
                JsonObject f = user(id);
                if (f != null && (matches(s(f, "userName"), q) || matches(s(f, "firstName") + " " + s(f, "lastName"), q))) users.add(userView(r, f));
            }
            Set<String> bizIds = new LinkedHashSet<>();
            for (JsonObject rk : where("rankings", x -> p[0].equals(s(x, "userId")))) {
                JsonObject c = category(s(rk, "categoryId"));
                if (c != null && matches(s(c, "name"), q)) rankings.add(rankingView(r, rk, false));
                for (JsonObject sel : selectionsOf(rk)) bizIds.add(s(sel, "businessId"));
            }
            for (JsonObject bl : bucketListsOf(p[0])) {
                for (JsonObject it : where("bucketListItems", x -> s(bl, "id").equals(s(x, "bucketListId")))) bizIds.add(s(it, "businessId"));
            }
            for (String id : bizIds) {
                JsonObject b = get("businesses", id);
                if (b != null && matches(s(b, "name"), q)) businesses.add(businessView(r, b, false));
            }
            return ok(o("users", users, "rankings", rankings, "businesses", businesses));
        });
        on("GET", "/users/{id}/activity", (r, p) -> okPage(r, views(newestFirst(where("messages", m -> p[0].equals(s(m, "userId")))),
                m -> messageView(r, m)), 20));
        on("GET", "/users/{id}/photos", (r, p) -> okPage(r, views(newestFirst(where("photos", x -> p[0].equals(s(x, "userId")))),
                x -> photoView(r, x, true)), 18));
        on("GET", "/users/{id}/photos/by-category", (r, p) -> {
            Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
            for (JsonObject ph : newestFirst(where("photos", x -> p[0].equals(s(x, "userId"))))) {
                List<String> cats = ids(ph, "categoryIds");
                JsonObject b = get("businesses", s(ph, "businessId"));
                groups.computeIfAbsent((cats.isEmpty() ? "" : cats.get(0)) + "|" + (b == null ? "" : s(b, "locationId")), k -> new ArrayList<>()).add(ph);
            }
            List<JsonObject> collections = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> g : groups.entrySet()) {
                String[] key = g.getKey().split("\\|", -1);
                collections.add(o("category", categoryView(category(key[0])), "location", locationView(get("locations", key[1])),
                        "photos", views(g.getValue(), x -> photoView(r, x, true))));
            }
            return okPage(r, collections, 20);
        });
        on("GET", "/users/{id}/rankings", (r, p) -> {
            JsonObject c = category(r.q("category")), l = location(r.q("location"));
            List<JsonObject> list = newestFirst(where("rankings", x -> p[0].equals(s(x, "userId"))
                    && (r.q("category") == null || (c != null && s(c, "id").equals(s(x, "categoryId"))))
                    && (r.q("location") == null || (l != null && s(l, "id").equals(s(x, "locationId"))))));
            boolean withSelections = !"false".equals(r.q("selections"));
            return okPage(r, views(list, x -> rankingView(r, x, withSelections)), 20);
        });
        on("GET", "/users/{id}/cities", (r, p) -> {
            Map<String, List<JsonObject>> byCity = new LinkedHashMap<>();
            for (JsonObject rk : newestFirst(where("rankings", x -> p[0].equals(s(x, "userId"))))) {
                byCity.computeIfAbsent(s(rk, "locationId"), k -> new ArrayList<>()).add(rk);
            }
            List<JsonObject> cities = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> e : byCity.entrySet()) {
                cities.add(o("location", locationView(get("locations", e.getKey())), "numRankings", e.getValue().size(),
                        "rankings", views(e.getValue(), x -> rankingView(r, x, true))));
            }
            return okPage(r, cities, 20);
        });
    }

    void businesses() {
        on("GET", "/businesses/{id}/details", (r, p) -> get("businesses", p[0]) == null ? fail(404, "No such business.")
                : ok(details(get("businesses", p[0]))));
        on("GET", "/businesses/{id}/categories", (r, p) -> {
            List<JsonObject> cats = new ArrayList<>();
            for (String c : ids(get("businesses", p[0]), "categoryIds")) if (category(c) != null) cats.add(categoryView(category(c)));
            return ok(cats);
        });
        on("GET", "/businesses/{id}/photos", (r, p) -> okPage(r, views(photosOf(p[0]), x -> photoView(r, x, true)), 18));
        on("GET", "/businesses/{id}/menus", (r, p) -> okPage(r, views(where("menus", x -> p[0].equals(s(x, "businessId"))),
                x -> menuView(r, x, true)), 20));
        on("GET", "/businesses/{id}/selections", (r, p) -> {
            List<JsonObject> sels = where("selections", x -> p[0].equals(s(x, "businessId")));
            sels.sort(Comparator.comparingInt(x -> i(x, "placement") == 0 ? Integer.MAX_VALUE : i(x, "placement")));
            return okPage(r, views(sels, x -> selectionView(r, x)), 10);
        });
        on("GET", "/businesses/{id}", (r, p) -> get("businesses", p[0]) == null ? fail(404, "No such business.")
                : ok(businessView(r, get("businesses", p[0]), true)));
        on("POST", "/businesses", (r, p) -> {
            String name = r.f("name");
            if (blank(name)) return fail(400, "A name is required.");
            double[] ll = latLng(r.f("ll"));
            JsonObject loc = location(r.f("location"));
            if (loc == null && ll != null) {
                JsonObject near = nearestLocation(ll);
                if (near != null && miles(ll[0], ll[1], d(near, "latitude"), d(near, "longitude")) < 30) loc = near;
            }
            if (loc == null && !blank(r.f("location"))) {
                String desc = r.f("location").trim();
                loc = insert("locations", o("name", desc.contains(",") ? desc.substring(0, desc.indexOf(',')).trim() : desc,
                        "desc", desc, "uniqueId", slug(desc), "latitude", ll == null ? 0 : ll[0], "longitude", ll == null ? 0 : ll[1]));
            }
            String ignoreKey = r.f("ignoreKey");
            if (blank(ignoreKey) || remove("ignoreKeys", ignoreKey.trim()) == null) {
                String n = name.trim().toLowerCase(Locale.US);
                JsonObject place = loc;
                List<JsonObject> dups = where("businesses", b -> {
                    String bn = String.valueOf(s(b, "name")).toLowerCase(Locale.US);
                    boolean near = ll != null ? miles(ll[0], ll[1], d(b, "latitude"), d(b, "longitude")) < 1
                            : place != null && s(place, "id").equals(s(b, "locationId"));
                    return near && (bn.contains(n) || n.contains(bn));
                });
                if (!dups.isEmpty()) {
                    JsonObject key = insert("ignoreKeys", o("id", "ignore" + newId(), "name", name));
                    JsonObject res = ok(null);
                    res.add("duplicates", tree(views(dups, b -> businessView(r, b, false))));
                    res.addProperty("ignoreKey", s(key, "id"));
                    return res;
                }
            }
            JsonObject b = insert("businesses", o("name", name.trim(), "type", "restaurant", "street", r.f("address"),
                    "website", r.f("website"), "phone", r.f("phone"), "locationId", loc == null ? null : s(loc, "id"),
                    "latitude", ll != null ? ll[0] : loc != null ? d(loc, "latitude") : 0,
                    "longitude", ll != null ? ll[1] : loc != null ? d(loc, "longitude") : 0,
                    "categoryIds", new JsonArray(), "createdBy", r.me == null ? null : s(r.me, "id"), "created", now()));
            b.addProperty("uniqueId", slug(name) + "-" + s(b, "id"));
            return ok(businessView(r, b, true));
        });
        on("GET", "/menu-marketing/accounts/{id}/posts", (r, p) -> {
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject ph : photosOf(p[0])) {
                posts.add(o("id", "post" + s(ph, "id"), "_class", "MarketingPost", "caption", s(ph, "caption"), "postDate", s(ph, "created"),
                        "createdDate", s(ph, "created"), "photo", photoView(r, ph, false), "user", userView(r, user(s(ph, "userId"))),
                        "business", businessView(r, get("businesses", p[0]), false)));
            }
            return okPage(r, posts, 20);
        });
    }

    /** Writes the fields of a menu or menu item sent as parts or as a JSON body. */
    void editMenu(JsonObject m, Map<String, String> parts, JsonObject body) {
        String category = parts.get("category"), photo = parts.get("photo"), details = parts.get("details"), name = parts.get("name");
        if (body != null) {
            JsonElement c = body.get("category"), ph = body.get("photo");
            if (c != null && c.isJsonObject()) category = s(c.getAsJsonObject(), "id") != null ? s(c.getAsJsonObject(), "id") : s(c.getAsJsonObject(), "name");
            else if (c != null && c.isJsonPrimitive()) category = c.getAsString();
            if (ph != null && ph.isJsonObject()) photo = s(ph.getAsJsonObject(), "id");
            else if (ph != null && ph.isJsonPrimitive()) photo = ph.getAsString();
            if (s(body, "details") != null) details = s(body, "details");
            if (s(body, "name") != null) name = s(body, "name");
        }
        JsonObject cat = categoryOrNew(category);
        if (cat != null) m.addProperty("categoryId", s(cat, "id"));
        if (photo != null) m.addProperty("photoId", photo);
        if (details != null) m.addProperty("details", details);
        if (name != null) m.addProperty("name", name);
        m.addProperty("updated", now());
    }

    void menus() {
        on("GET", "/menus/categories", (r, p) -> {
            Set<String> used = new LinkedHashSet<>();
            for (JsonObject m : all("menus")) if (s(m, "categoryId") != null) used.add(s(m, "categoryId"));
            List<JsonObject> cats = new ArrayList<>();
            for (String c : used) if (category(c) != null) cats.add(categoryView(category(c)));
            return ok(cats);
        });
        on("POST", "/menus", (r, p) -> {
            if (get("businesses", r.f("business")) == null) return fail(404, "No such business.");
            JsonObject m = o("businessId", r.f("business"), "itemIds", new JsonArray(), "photoIds", new JsonArray(), "created", now());
            editMenu(m, r.fields, null);
            return ok(menuView(r, insert("menus", m), true));
        });
        on("POST", "/menu-items", (r, p) -> {
            if (get("businesses", r.f("business")) == null) return fail(404, "No such business.");
            if (blank(r.f("name"))) return fail(400, "A name is required.");
            JsonObject it = o("businessId", r.f("business"), "photoIds", new JsonArray(), "created", now());
            editMenu(it, r.fields, null);
            insert("menuItems", it);
            for (String menuId : list(r.f("menus"))) {
                JsonObject m = get("menus", menuId);
                if (m == null) continue;
                List<String> items = ids(m, "itemIds");
                items.add(s(it, "id"));
                setIds(m, "itemIds", items);
            }
            return ok(menuItemView(r, it));
        });
        for (String kind : new String[]{"menus", "menu-items"}) {
            String table = kind.equals("menus") ? "menus" : "menuItems";
            on("GET", "/" + kind + "/{id}", (r, p) -> get(table, p[0]) == null ? fail(404, "No such menu.")
                    : ok(table.equals("menus") ? menuView(r, get(table, p[0]), true) : menuItemView(r, get(table, p[0]))));
            on("PUT", "/" + kind + "/{id}", (r, p) -> {
                JsonObject m = get(table, p[0]);
                if (m == null) return fail(404, "No such menu.");
                editMenu(m, r.fields, r.json());
                return ok(table.equals("menus") ? menuView(r, m, true) : menuItemView(r, m));
            });
            on("DELETE", "/" + kind + "/{id}", (r, p) -> {
                if (remove(table, p[0]) == null) return fail(404, "No such menu.");
                for (JsonObject m : all("menus")) {
                    List<String> items = ids(m, "itemIds"), subs = ids(m, "subMenuIds");
                    items.remove(p[0]);
                    subs.remove(p[0]);
                    setIds(m, "itemIds", items);
                    setIds(m, "subMenuIds", subs);
                }
                return ok("Deleted.");
            });
            on("GET", "/" + kind + "/{id}/photos", (r, p) -> {
                JsonObject m = get(table, p[0]), item = get("menuItems", p[0]);
                if (m == null && item == null) return fail(404, "No such menu.");
                return okPage(r, views(m != null && table.equals("menus") ? menuPhotos(m) : itemPhotos(item), x -> photoView(r, x, true)), 18);
            });
            on("GET", "/" + kind + "/{id}/photos/ids", (r, p) -> {
                JsonObject m = get(table, p[0]);
                if (m == null) return fail(404, "No such menu.");
                List<String> out = new ArrayList<>();
                for (JsonObject ph : table.equals("menus") ? menuPhotos(m) : itemPhotos(m)) out.add(s(ph, "id"));
                return ok(out);
            });
            on("POST", "/" + kind + "/{id}/photos/edit", (r, p) -> {
                JsonObject m = get(table, p[0]);
                if (m == null) return fail(404, "No such menu.");
                List<String> photoIds = ids(m, "photoIds");
                for (String id : list(r.f("add"))) if (get("photos", id) != null && !photoIds.contains(id)) photoIds.add(id);
                photoIds.removeAll(list(r.f("remove")));
                setIds(m, "photoIds", photoIds);
                return ok("Photos updated.");
            });
        }
    }

    void photos() {
        on("POST", "/photos", (r, p) -> {
            if (r.me == null) return signedOut();
            JsonObject b = get("businesses", r.f("business"));
            if (b == null) return fail(404, "No such business.");
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) return fail(400, "A photo file is required.");
            String image = "img" + newId();
            images.put(image, file);
            List<String> cats = new ArrayList<>();
            for (String c : list(r.f("categories"))) {
                JsonObject cat = categoryOrNew(c);
                if (cat != null && !cats.contains(s(cat, "id"))) cats.add(s(cat, "id"));
            }
            JsonObject ph = insert("photos", o("userId", s(r.me, "id"), "businessId", s(b, "id"), "image", image,
                    "caption", r.f("caption"), "categoryIds", cats, "created", now()));
            String itemName = r.f("menuItemName");
            if (!blank(itemName)) {
                JsonObject it = first("menuItems", x -> s(b, "id").equals(s(x, "businessId")) && itemName.trim().equalsIgnoreCase(s(x, "name")));
                if (it == null) it = insert("menuItems", o("businessId", s(b, "id"), "name", itemName.trim(), "photoIds", new JsonArray(), "created", now()));
                List<String> photoIds = ids(it, "photoIds");
                photoIds.add(s(ph, "id"));
                setIds(it, "photoIds", photoIds);
                if (s(it, "photoId") == null) it.addProperty("photoId", s(ph, "id"));
            }
            message("PhotoMessage", r.me, "added a photo of " + s(b, "name") + ".", refs("photoId", s(ph, "id"), "businessId", s(b, "id")));
            return ok(photoView(r, ph, true));
        });
        on("GET", "/photos/{id}", (r, p) -> get("photos", p[0]) == null ? fail(404, "No such photo.") : ok(photoView(r, get("photos", p[0]), true)));
        on("GET", "/photos/{id}/failed", (r, p) -> {
            JsonObject ph = get("photos", p[0]);
            if (ph == null) return fail(404, "No such photo.");
            ph.addProperty("failedReports", i(ph, "failedReports") + 1);
            return ok(photoView(r, ph, true));
        });
        on("GET", "/photos/{id}/flag", (r, p) -> {
            if (get("photos", p[0]) == null) return fail(404, "No such photo.");
            insert("flags", o("photoId", p[0], "userId", r.me == null ? null : s(r.me, "id"), "created", now()));
            return ok("The photo was flagged.");
        });
        on("DELETE", "/photos/{id}", (r, p) -> {
            JsonObject ph = get("photos", p[0]);
            if (ph == null) return fail(404, "No such photo.");
            if (r.me == null) return signedOut();
            if (!s(r.me, "id").equals(s(ph, "userId"))) return fail(403, "You can only delete your own photos.");
            remove("photos", p[0]);
            for (String t : new String[]{"menus", "menuItems"}) {
                for (JsonObject m : all(t)) {
                    List<String> photoIds = ids(m, "photoIds");
                    if (photoIds.remove(p[0])) setIds(m, "photoIds", photoIds);
                    if (p[0].equals(s(m, "photoId"))) m.remove("photoId");
                }
            }
            return ok("The photo was deleted.");
        });
    }

    /** The caller's selection of a business in a category (made when missing). */
    JsonObject selectionFor(JsonObject me, JsonObject b, JsonObject cat, JsonObject loc) {
        JsonObject sel = first("selections", x -> s(me, "id").equals(s(x, "userId")) && s(b, "id").equals(s(x, "businessId"))
                && s(cat, "id").equals(s(x, "categoryId")));
        if (sel == null) {
            sel = insert("selections", o("userId", s(me, "id"), "businessId", s(b, "id"), "categoryId", s(cat, "id"), "placement", 0));
        }
        sel.addProperty("locationId", loc != null ? s(loc, "id") : s(b, "locationId"));
        sel.addProperty("updated", now());
        return sel;
    }

    void rankings() {
        on("POST", "/business/favorites/create", (r, p) -> {
            if (r.me == null) return signedOut();
            JsonObject cat = categoryOrNew(r.f("category")), loc = location(r.f("location"));
            if (cat == null) return fail(400, "A category is required.");
            List<String> businesses = list(r.f("businesses"));
            if (loc == null && !businesses.isEmpty() && get("businesses", businesses.get(0)) != null) {
                loc = businessLocation(get("businesses", businesses.get(0)));
            }
            if (loc == null) return fail(400, "A location is required.");
            JsonObject l = loc;
            JsonObject rk = first("rankings", x -> s(r.me, "id").equals(s(x, "userId")) && s(cat, "id").equals(s(x, "categoryId"))
                    && s(l, "id").equals(s(x, "locationId")));
            if (rk == null) rk = insert("rankings", o("userId", s(r.me, "id"), "categoryId", s(cat, "id"), "locationId", s(l, "id"), "created", now()));
            rk.addProperty("updated", now());
            int placement = 0;
            for (String id : businesses) {
                JsonObject b = get("businesses", id);
                if (b == null) continue;
                JsonObject sel = selectionFor(r.me, b, cat, l);
                sel.addProperty("rankingId", s(rk, "id"));
                sel.addProperty("placement", ++placement);
            }
            // the other places (mentions) stay in the ranking with placement 0; what it no longer names leaves it
            List<String> mentions = list(r.f("mentions"));
            for (String id : mentions) {
                JsonObject b = get("businesses", id);
                if (b == null || businesses.contains(id)) continue;
                JsonObject sel = selectionFor(r.me, b, cat, l);
                sel.addProperty("rankingId", s(rk, "id"));
                sel.addProperty("placement", 0);
            }
            for (JsonObject sel : selectionsOf(rk)) {
                if (businesses.contains(s(sel, "businessId")) || mentions.contains(s(sel, "businessId"))) continue;
                sel.remove("rankingId");
                sel.addProperty("placement", 0);
            }
            String photoId = null;
            for (JsonObject sel : selectionsOf(rk)) {
                if (photoId == null) photoId = s(sel, "photoId") != null ? s(sel, "photoId") : photosOf(s(sel, "businessId")).stream().map(x -> s(x, "id")).findFirst().orElse(null);
            }
            message("RankingMessage", r.me, "ranked the best " + s(cat, "name") + " in " + s(l, "desc") + ".", refs("rankingId", s(rk, "id"), "photoId", photoId));
            JsonObject res = ok(rankingView(r, rk, true));
            res.addProperty("numRankings", where("rankings", x -> s(r.me, "id").equals(s(x, "userId"))).size());
            return res;
        });
        on("POST", "/business/{id}/mention", (r, p) -> {
            if (r.me == null) return signedOut();
            JsonObject b = get("businesses", p[0]);
            if (b == null) return fail(404, "No such business.");
            JsonObject cat = categoryOrNew(r.f("category"));
            if (cat == null) return fail(400, "A category is required.");
            List<String> bizCats = ids(b, "categoryIds");
            if (!bizCats.contains(s(cat, "id"))) { bizCats.add(s(cat, "id")); setIds(b, "categoryIds", bizCats); }
            JsonObject sel = selectionFor(r.me, b, cat, location(r.f("location")));
            if (r.f("comment") != null) sel.addProperty("comment", r.f("comment"));
            if (!blank(r.f("media")) && get("photos", r.f("media")) != null) sel.addProperty("photoId", r.f("media"));
            if (!blank(r.f("comment"))) {
                message("BusinessCommentMessage", r.me, "commented on " + s(b, "name") + ".",
                        refs("businessId", s(b, "id"), "comment", r.f("comment"), "categoryId", s(cat, "id")));
            }
            return ok(selectionView(r, sel));
        });
        on("GET", "/selections", (r, p) -> {
            JsonObject cat = category(r.q("category"));
            List<JsonObject> sels = newestFirst(where("selections", x -> (r.q("user") == null || r.q("user").equals(s(x, "userId")))
                    && (r.q("business") == null || r.q("business").equals(s(x, "businessId")))
                    && (r.q("category") == null || (cat != null && s(cat, "id").equals(s(x, "categoryId"))))));
            return okPage(r, views(sels, x -> selectionView(r, x)), 20);
        });
        on("DELETE", "/selections/{id}", (r, p) -> {
            JsonObject sel = get("selections", p[0]);
            if (sel == null) return fail(404, "No such selection.");
            if (r.me == null || !s(r.me, "id").equals(s(sel, "userId"))) return fail(403, "You can only delete your own selections.");
            remove("selections", p[0]);
            return ok("The selection was deleted.");
        });
        on("DELETE", "/rankings/{id}", (r, p) -> {
            JsonObject rk = get("rankings", p[0]);
            if (rk == null) return fail(404, "No such ranking.");
            if (r.me == null || !s(r.me, "id").equals(s(rk, "userId"))) return fail(403, "You can only delete your own rankings.");
            for (JsonObject sel : selectionsOf(rk)) remove("selections", s(sel, "id"));
            remove("rankings", p[0]);
            return ok("The ranking was deleted.");
        });
        on("GET", "/ranks", (r, p) -> {
            JsonObject cat = category(r.q("category")), loc = location(r.q("location"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject rank : ranks()) {
                if (r.q("business") != null && !r.q("business").equals(s(rank, "businessId"))) continue;
                if (r.q("category") != null && (cat == null || !s(cat, "id").equals(s(rank, "categoryId")))) continue;
                if (r.q("location") != null && (loc == null || !s(loc, "id").equals(s(rank, "locationId")))) continue;
                list.add(rankView(r, rank));
            }
            return okPage(r, list, 10);
        });
        on("GET", "/ranks/{id}/photos", (r, p) -> {
            String[] key = p[0].split("\\.");
            List<JsonObject> photos = photosOf(key[0]);
            photos.sort(Comparator.comparingInt(x -> key.length > 1 && ids(x, "categoryIds").contains(key[1]) ? 0 : 1));
            return okPage(r, views(photos, x -> photoView(r, x, true)), 18);
        });
        on("GET", "/ranks/{id}/selections", (r, p) -> {
            String[] key = p[0].split("\\.");
            List<JsonObject> sels = where("selections", x -> key[0].equals(s(x, "businessId")) && (key.length < 2 || key[1].equals(s(x, "categoryId"))));
            return okPage(r, views(newestFirst(sels), x -> selectionView(r, x)), 10);
        });
        on("GET", "/categories/{id}", (r, p) -> category(p[0]) == null ? fail(404, "No such category.") : ok(categoryView(category(p[0]))));
        on("GET", "/favorite-categories", (r, p) -> {
            List<JsonObject> cats = new ArrayList<>();
            for (String c : ids(r.me, "favoriteCategoryIds")) if (category(c) != null) cats.add(categoryView(category(c)));
            return ok(cats);
        });
        on("POST", "/favorite-categories", (r, p) -> {
            if (r.me == null) return signedOut();
            List<String> favs = new ArrayList<>();
            for (String c : list(r.f("categories"))) {
                JsonObject cat = categoryOrNew(c);
                if (cat != null && !favs.contains(s(cat, "id"))) favs.add(s(cat, "id"));
            }
            setIds(r.me, "favoriteCategoryIds", favs);
            return ok("Your favorite categories were saved.");
        });
        on("GET", "/signup/categories", (r, p) -> ok(views(all("categories"), this::categoryView)));
    }

    JsonObject itemResponse(Req r, JsonObject it) {
        JsonObject res = ok(itemView(r, it, true));
        res.addProperty("parentBucketListID", s(it, "bucketListId"));
        return res;
    }

    void bucketLists() {
        on("POST", "/bucket-lists", (r, p) -> {
            if (r.me == null) return signedOut();
            if (blank(r.f("name"))) return fail(400, "A name is required.");
            List<String> members = new ArrayList<>();
            for (String id : list(r.f("members"))) if (user(id) != null && !id.equals(s(r.me, "id")) && !members.contains(id)) members.add(id);
            JsonObject bl = insert("bucketLists", o("userId", s(r.me, "id"), "name", r.f("name").trim(), "details", r.f("details"),
                    "memberIds", members, "created", now(), "updated", now()));
            message("BucketListMessage", r.me, "created the bucket list " + s(bl, "name") + ".", refs("bucketListId", s(bl, "id")),
                    members.toArray(new String[0]));
            return ok(bucketListView(r, bl, true));
        });
        on("GET", "/bucket-lists/{id}", (r, p) -> get("bucketLists", p[0]) == null ? fail(404, "No such bucket list.")
                : ok(bucketListView(r, get("bucketLists", p[0]), true)));
        on("PUT", "/bucket-lists/{id}", (r, p) -> {
            JsonObject bl = get("bucketLists", p[0]);
            if (bl == null) return fail(404, "No such bucket list.");
            if (r.me == null || !isMember(bl, r.me)) return fail(403, "You are not a member of this bucket list.");
            JsonObject body = r.json();
            if (s(body, "name") != null) {
                if (blank(s(body, "name"))) return fail(400, "A name is required.");
                bl.addProperty("name", s(body, "name").trim());
            }
            if (s(body, "details") != null) bl.addProperty("details", s(body, "details"));
            if (body.has("members")) {
                List<String> old = ids(bl, "memberIds"), members = new ArrayList<>();
                for (String id : list(s(body, "members"))) if (user(id) != null && !id.equals(s(bl, "userId")) && !members.contains(id)) members.add(id);
                setIds(bl, "memberIds", members);
                members.removeAll(old);
                if (!members.isEmpty()) {
                    message("BucketListMessage", r.me, "added you to the bucket list " + s(bl, "name") + ".", refs("bucketListId", p[0]),
                            members.toArray(new String[0]));
                }
            }
            bl.addProperty("updated", now());
            return ok(bucketListView(r, bl, true));
        });
        on("DELETE", "/bucket-lists/{id}", (r, p) -> {
            JsonObject bl = get("bucketLists", p[0]);
            if (bl == null) return fail(404, "No such bucket list.");
            if (r.me == null || !s(r.me, "id").equals(s(bl, "userId"))) return fail(403, "Only the owner can delete this bucket list.");
            for (JsonObject it : where("bucketListItems", x -> p[0].equals(s(x, "bucketListId")))) deleteItem(s(it, "id"));
            remove("bucketLists", p[0]);
            return ok("The bucket list was deleted.");
        });
        on("POST", "/bucket-lists/{id}/add-business", (r, p) -> {
            JsonObject bl = get("bucketLists", p[0]);
            if (bl == null) return fail(404, "No such bucket list.");
            if (r.me == null) return signedOut();
            if (!isMember(bl, r.me)) return fail(403, "You are not a member of this bucket list.");
            JsonObject b = get("businesses", r.f("business"));
            if (b == null) return fail(404, "No such business.");
            JsonObject it = first("bucketListItems", x -> p[0].equals(s(x, "bucketListId")) && s(b, "id").equals(s(x, "businessId")));
            if (it == null) {
                it = insert("bucketListItems", o("bucketListId", p[0], "businessId", s(b, "id"), "userId", s(r.me, "id"),
                        "checkedOff", false, "created", now(), "updated", now()));
                message("BucketListItemMessage", r.me, "added " + s(b, "name") + " to " + s(bl, "name") + ".",
                        refs("bucketListId", p[0], "itemId", s(it, "id")), notifyList(bl));
            }
            if (!blank(r.f("photo")) && get("photos", r.f("photo")) != null) {
                insert("comments", o("itemId", s(it, "id"), "userId", s(r.me, "id"), "photoId", r.f("photo"), "created", now()));
            }
            if (!blank(r.f("comment"))) insert("comments", o("itemId", s(it, "id"), "userId", s(r.me, "id"), "text", r.f("comment"), "created", now()));
            bl.addProperty("updated", now());
            return itemResponse(r, it);
        });
        on("GET", "/bucket-list-items/{id}", (r, p) -> get("bucketListItems", p[0]) == null ? fail(404, "No such bucket list item.")
                : itemResponse(r, get("bucketListItems", p[0])));
        on("PUT", "/bucket-list-items/{id}", (r, p) -> {
            JsonObject it = get("bucketListItems", p[0]);
            if (it == null) return fail(404, "No such bucket list item.");
            if (r.me == null || !isMember(get("bucketLists", s(it, "bucketListId")), r.me)) return fail(403, "You are not a member of this bucket list.");
            JsonObject body = r.json();
            if (body.has("checkedOff")) it.addProperty("checkedOff", b(body, "checkedOff"));
            it.addProperty("updated", now());
            return itemResponse(r, it);
        });
        on("DELETE", "/bucket-list-items/{id}", (r, p) -> {
            JsonObject it = get("bucketListItems", p[0]);
            if (it == null) return fail(404, "No such bucket list item.");
            if (r.me == null || !isMember(get("bucketLists", s(it, "bucketListId")), r.me)) return fail(403, "You are not a member of this bucket list.");
            deleteItem(p[0]);
            return ok("The place was removed.");
        });
        on("POST", "/bucket-list-items/{id}/comments", (r, p) -> addComment(r, p[0], false));
        on("POST", "/bucket-list-items/{id}/photos", (r, p) -> addComment(r, p[0], true));
        Handler deleteComment = (r, p) -> {
            JsonObject c = get("comments", p[0]);
            if (c == null) return fail(404, "No such comment.");
            JsonObject it = get("bucketListItems", s(c, "itemId"));
            JsonObject bl = it == null ? null : get("bucketLists", s(it, "bucketListId"));
            if (r.me == null || !(s(r.me, "id").equals(s(c, "userId")) || (bl != null && s(r.me, "id").equals(s(bl, "userId"))))) {
                return fail(403, "You can only delete your own comments.");
            }
            remove("comments", p[0]);
            return ok("The comment was deleted.");
        };
        on("DELETE", "/bucket-list-item-comments/{id}", deleteComment);
        on("DELETE", "/bucket-list-item-photos/{id}", deleteComment);
        on("GET", "/my/bucket-lists", (r, p) -> r.me == null ? ok(new JsonArray())
                : ok(views(newestFirst(bucketListsOf(s(r.me, "id"))), bl -> localBucketListView(r, bl))));
        on("GET", "/users/{id}/bucket-lists", (r, p) -> okPage(r, views(newestFirst(bucketListsOf(p[0])), bl -> bucketListView(r, bl, true)), 20));
        on("GET", "/users/{id}/bucket-list-items", (r, p) -> okPage(r, views(ordered(r, itemsOf(p[0], false)), it -> itemView(r, it, true)), 20));
        on("GET", "/users/{id}/instagram-bucket-list-items", (r, p) -> okPage(r, views(itemsOf(p[0], true), it -> itemView(r, it, true)), 20));
    }

    String[] notifyList(JsonObject bl) {
        List<String> to = ids(bl, "memberIds");
        to.add(s(bl, "userId"));
        return to.toArray(new String[0]);
    }

    /** Items in the order asked for: orderBy "name" A-Z by business, "nearby" by distance from ll, else newest first. */
    List<JsonObject> ordered(Req r, List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<>(items);
        double[] ll = latLng(r.q("ll"));
        if ("name".equals(r.q("orderBy"))) {
            out.sort(Comparator.comparing(it -> s(get("businesses", s(it, "businessId")), "name").toLowerCase(Locale.US)));
        } else if ("nearby".equals(r.q("orderBy")) && ll != null) {
            out.sort(Comparator.comparingDouble(it -> miles(ll[0], ll[1], d(get("businesses", s(it, "businessId")), "latitude"),
                    d(get("businesses", s(it, "businessId")), "longitude"))));
        }
        return out;
    }

    List<JsonObject> itemsOf(String userId, boolean instagram) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject bl : bucketListsOf(userId)) {
            items.addAll(where("bucketListItems", x -> s(bl, "id").equals(s(x, "bucketListId")) && b(x, "viaInstagram") == instagram));
        }
        return newestFirst(items);
    }

    void deleteItem(String itemId) {
        for (JsonObject c : where("comments", x -> itemId.equals(s(x, "itemId")))) remove("comments", s(c, "id"));
        remove("bucketListItems", itemId);
    }

    JsonObject addComment(Req r, String itemId, boolean photo) {
        JsonObject it = get("bucketListItems", itemId);
        if (it == null) return fail(404, "No such bucket list item.");
        if (r.me == null) return signedOut();
        JsonObject bl = get("bucketLists", s(it, "bucketListId"));
        if (!isMember(bl, r.me)) return fail(403, "You are not a member of this bucket list.");
        String value = r.f(photo ? "photo" : "text");
        if (blank(value)) return fail(400, photo ? "A photo is required." : "The comment is empty.");
        if (photo && get("photos", value) == null) return fail(404, "No such photo.");
        JsonObject c = insert("comments", o("itemId", itemId, "userId", s(r.me, "id"), photo ? "photoId" : "text", value, "created", now()));
        if (photo) {
            JsonObject b = get("businesses", s(it, "businessId"));
            message("BucketListItemPhotoMessage", r.me, "added a photo of " + s(b, "name") + " in " + s(bl, "name") + ".",
                    refs("bucketListId", s(bl, "id"), "itemId", itemId, "photoId", value), notifyList(bl));
        }
        return ok(commentView(r, c));
    }

    void feeds() {
        on("GET", "/messages", (r, p) -> {
            List<String> who = r.me == null ? null : ids(r.me, "following");
            if (who != null) who.add(s(r.me, "id"));
            return okPage(r, views(newestFirst(where("messages", m -> who == null || who.contains(s(m, "userId")))), m -> messageView(r, m)), 20);
        });
        on("GET", "/notifications", (r, p) -> {
            if (r.me == null) return okPage(r, new ArrayList<JsonObject>(), 20);
            Page page = new Page(r, newestFirst(where("notifications", n -> s(r.me, "id").equals(s(n, "userId")))), 20);
            JsonArray out = new JsonArray();
            for (JsonElement e : page.items) {
                JsonObject n = e.getAsJsonObject();
                out.add(o("id", s(n, "id"), "_class", "MF5Notification", "message", messageView(r, get("messages", s(n, "messageId"))),
                        "read", b(n, "read"), "isRead", b(n, "read"), "created", s(n, "created")));
                n.addProperty("read", true);
            }
            return withStats(ok(out), page.stats);
        });
        on("GET", "/discover", (r, p) -> {
            double[] ll = latLng(r.q("ll"));
            JsonObject loc = location(r.q("location"));
            if (loc == null && ll != null) loc = nearestLocation(ll);
            if (loc == null) loc = all("locations").get(0);
            String locId = s(loc, "id");
            List<String> hidden = new ArrayList<>(), only = new ArrayList<>(), dismissed = new ArrayList<>();
            for (String c : list(r.q("hiddenCategories"))) if (category(c) != null) hidden.add(s(category(c), "id"));
            for (String c : list(r.q("categories"))) if (category(c) != null) only.add(s(category(c), "id"));
            if (only.isEmpty()) only.addAll(ids(r.me, "favoriteCategoryIds")); // none asked: the user's favourite categories
            if (r.me != null) for (JsonObject pref : where("discoverPreferences", x -> s(r.me, "id").equals(s(x, "userId")))) dismissed.add(s(pref, "business"));
            Set<String> seen = new LinkedHashSet<>();
            List<JsonObject> results = new ArrayList<>();
            List<JsonObject> ranks = ranks();
            ranks.sort(Comparator.comparingInt(x -> i(x, "place")));
            for (JsonObject rank : ranks) {
                String bid = s(rank, "businessId"), cid = s(rank, "categoryId");
                if (!locId.equals(s(rank, "locationId")) || hidden.contains(cid) || (!only.isEmpty() && !only.contains(cid))
                        || dismissed.contains(bid) || !seen.add(bid)) continue;
                JsonObject b = get("businesses", bid);
                List<JsonObject> photos = photosOf(bid);
                List<JsonObject> comments = new ArrayList<>();
                for (JsonObject sel : where("selections", x -> bid.equals(s(x, "businessId")) && !blank(s(x, "comment")))) {
                    comments.add(o("id", "sc" + s(sel, "id"), "_class", "BusinessComment", "text", s(sel, "comment"),
                            "created", s(sel, "updated"), "user", userView(r, user(s(sel, "userId")))));
                }
                results.add(o("id", s(rank, "id"), "_class", "DiscoverResult", "reason", "#" + s(rank, "place") + " "
                        + s(category(cid), "name") + " in " + s(loc, "desc"), "business", businessView(r, b, false), "rank", rankView(r, rank),
                        "photo", photos.isEmpty() ? null : photoView(r, photos.get(0), false), "comments", comments));
            }
            Page page = new Page(r, results, 10);
            return withStats(ok(o("results", page.items, "location", locationView(loc), "time", now())), page.stats);
        });
        on("POST", "/discover", (r, p) -> {
            if (r.me == null) return signedOut();
            insert("discoverPreferences", o("userId", s(r.me, "id"), "business", r.f("business"), "reason", r.f("reason"),
                    "category", r.f("category"), "created", now()));
            return ok("Your discover preferences were saved.");
        });
        on("GET", "/foodies", (r, p) -> {
            JsonObject loc = location(r.q("location"));
            if (loc == null) loc = all("locations").get(0);
            JsonObject cat = category(r.q("category"));
            String locId = s(loc, "id");
            Map<String, List<JsonObject>> byUser = new LinkedHashMap<>();
            Set<String> cats = new LinkedHashSet<>();
            for (JsonObject rk : newestFirst(where("rankings", x -> locId.equals(s(x, "locationId"))))) {
                cats.add(s(rk, "categoryId"));
                if (cat == null || s(cat, "id").equals(s(rk, "categoryId"))) byUser.computeIfAbsent(s(rk, "userId"), k -> new ArrayList<>()).add(rk);
            }
            List<JsonObject> results = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> e : byUser.entrySet()) {
                if (user(e.getKey()) == null) continue;
                List<JsonObject> sels = new ArrayList<>();
                for (JsonObject rk : e.getValue()) sels.addAll(selectionsOf(rk));
                results.add(o("id", e.getKey(), "_class", "FoodieResult", "user", userView(r, user(e.getKey())),
                        "numCityRankings", where("rankings", x -> e.getKey().equals(s(x, "userId")) && locId.equals(s(x, "locationId"))).size(),
                        "selections", views(sels, x -> selectionView(r, x))));
            }
            Page page = new Page(r, results, 10);
            List<JsonObject> catViews = new ArrayList<>();
            for (String c : cats) if (category(c) != null) catViews.add(categoryView(category(c)));
            return withStats(ok(o("results", page.items, "categories", catViews)), page.stats);
        });
    }

    void search() {
        on("GET", "/locations", (r, p) -> {
            String q = r.q("q");
            List<JsonObject> exact = new ArrayList<>(), near = new ArrayList<>();
            JsonObject hit = location(q);
            if (hit != null) exact.add(hit);
            for (JsonObject l : all("locations")) {
                if (l != hit && (matches(s(l, "desc"), q) || matches(s(l, "uniqueId"), q) || (q != null && q.contains(",")
                        && matches(s(l, "name"), q.substring(0, q.indexOf(',')))))) near.add(l);
            }
            exact.addAll(near);
            return ok(views(exact, this::locationView));
        });
        on("GET", "/find", (r, p) -> {
            JsonObject cat = category(r.q("category"));
            JsonObject loc = location(r.q("location"));
            double[] ll = latLng(r.q("ll"));
            if (loc == null && ll != null) loc = nearestLocation(ll);
            double radius = -1;
            try { radius = Double.parseDouble(r.q("radius")); } catch (Exception ignored) { }
            List<String> tiers = list(r.q("priceTiers")), hidden = new ArrayList<>();
            for (String key : new String[]{"hiddenCategories", "skipCategories"}) {
                for (String c : list(r.q(key))) if (category(c) != null) hidden.add(s(category(c), "id"));
            }
            JsonObject l = loc;
            double rad = radius;
            List<JsonObject> found = where("businesses", b -> {
                List<String> cats = ids(b, "categoryIds");
                if (cat != null && !cats.contains(s(cat, "id"))) return false;
                if (!matches(s(b, "name"), r.q("q"))) return false;
                // a typed term that names no category finds places by their name or a category's name
                if (cat == null && !matches(withCategoryNames(s(b, "name"), b), r.q("category"))) return false;
                if (rad > 0 && ll != null) { if (miles(ll[0], ll[1], d(b, "latitude"), d(b, "longitude")) > rad) return false; }
                else if (l != null && !s(l, "id").equals(s(b, "locationId"))) return false;
                if (!tiers.isEmpty() && !tiers.contains(String.valueOf(s(b, "priceTier")))) return false;
                if ("1".equals(r.q("openNow")) && (todaysHours(b) == null || !b(todaysHours(b), "isOpen"))) return false;
                for (String h : hidden) if (cats.contains(h) && (cat == null || !h.equals(s(cat, "id")))) return false;
                return true;
            });
            Map<String, Integer> score = new LinkedHashMap<>();
            for (JsonObject b : found) {
                int best = 0;
                for (JsonObject rank : ranksOf(s(b, "id"))) {
                    if (cat == null || s(cat, "id").equals(s(rank, "categoryId"))) best = Math.max(best, i(rank, "points"));
                }
                score.put(s(b, "id"), best);
            }
            if ("distance".equals(r.q("sortBy")) && ll != null) {
                found.sort(Comparator.comparingDouble(b -> miles(ll[0], ll[1], d(b, "latitude"), d(b, "longitude"))));
            } else {
                found.sort(Comparator.comparingInt((JsonObject b) -> -score.get(s(b, "id"))).thenComparing(b -> s(b, "name")));
            }
            List<JsonObject> results = new ArrayList<>();
            for (JsonObject b : found) {
                JsonObject searched = null;
                List<JsonObject> others = new ArrayList<>();
                for (JsonObject rank : ranksOf(s(b, "id"))) {
                    if (searched == null && (cat == null || s(cat, "id").equals(s(rank, "categoryId")))) searched = rankView(r, rank);
                    else others.add(rankView(r, rank));
                }
                results.add(o("id", s(b, "id"), "_class", "SearchResult", "business", businessView(r, b, false), "businessName", s(b, "name"),
                        "searchedRank", searched, "otherRanks", others));
            }
            Page page = new Page(r, results, 10);
            return withStats(ok(o("isMultiSearch", cat == null, "category", categoryView(cat), "location", locationView(loc),
                    "results", page.items)), page.stats);
        });
        Handler algolia = (r, p) -> algolia(r, p[0], r.query);
        on("GET", "/algolia/1/indexes/{index}", algolia);
        on("GET", "/1/indexes/{index}", algolia);
        Handler multi = (r, p) -> {
            JsonArray results = new JsonArray();
            for (JsonElement e : r.json().has("requests") ? r.json().getAsJsonArray("requests") : new JsonArray()) {
                JsonObject q = e.getAsJsonObject();
                Map<String, String> params = new LinkedHashMap<>();
                for (String pair : String.valueOf(s(q, "params")).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) params.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
                for (Map.Entry<String, JsonElement> kv : q.entrySet()) {
                    if (!kv.getKey().equals("params") && !kv.getKey().equals("indexName") && kv.getValue().isJsonPrimitive()) params.put(kv.getKey(), kv.getValue().getAsString());
                }
                results.add(algolia(r, s(q, "indexName"), params));
            }
            return o("results", results);
        };
        on("POST", "/algolia/1/indexes/{index}/queries", multi);
        on("POST", "/1/indexes/{index}/queries", multi);
    }

    /** One Algolia-style query over the server's own businesses, categories or locations. */
    JsonObject algolia(Req r, String index, Map<String, String> q) {
        String query = q.getOrDefault("query", "");
        int page = 0, perPage = 20;
        try { page = Integer.parseInt(q.get("page")); } catch (Exception ignored) { }
        try { perPage = Integer.parseInt(q.get("hitsPerPage")); } catch (Exception ignored) { }
        double[] ll = latLng(q.get("aroundLatLng"));
        double radius = -1;
        try { radius = Double.parseDouble(q.get("aroundRadius")); } catch (Exception ignored) { }
        List<JsonObject> hits = new ArrayList<>();
        // Each whitespace-separated word of the query must occur somewhere in the searched text as
        // a case-insensitive substring, even in the middle of a word, and a hit lacking any word
        // is dropped. Algolia by default matches whole words, the last one also as a prefix,
        // tolerates typos, and ranks hits by relevance rather than keeping them in stored order.
        String[] words = query.trim().toLowerCase(Locale.US).split("\\s+");
        java.util.function.Predicate<String> text = t -> {
            for (String w : words) if (!w.isEmpty() && (t == null || !t.toLowerCase(Locale.US).contains(w))) return false;
            return true;
        };
        switch (index) {
            case "businesses": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject b : all("businesses")) {
                    if (!text.test(withCategoryNames(s(b, "name") + " " + s(b, "street"), b))) continue;
                    // The radius is compared in metres, as in Algolia, after converting this
                    // stub's mile distance. When aroundLatLng comes without aroundRadius, this
                    // stub applies no distance limit at all, whereas Algolia picks an automatic
                    // radius.
                    if (ll != null && radius > 0 && miles(ll[0], ll[1], d(b, "latitude"), d(b, "longitude")) * 1609.34 > radius) continue;
                    found.add(b);
                }
                // Hits are ordered only by distance, and only when aroundLatLng is given. Without
                // it they keep the stored order of the businesses table, where Algolia would order
                // them by its relevance ranking.
                if (ll != null) found.sort(Comparator.comparingDouble(b -> miles(ll[0], ll[1], d(b, "latitude"), d(b, "longitude"))));
                for (JsonObject b : found) {
                    JsonObject hit = businessView(r, b, false);
                    hit.addProperty("objectID", s(b, "id"));
                    hit.add("_geoloc", o("lat", d(b, "latitude"), "lng", d(b, "longitude")));
                    hits.add(hit);
                }
                break;
            }
            case "categories":
                for (JsonObject c : all("categories")) if (text.test(s(c, "name"))) hits.add(categoryView(c));
                break;
            case "locations":
                for (JsonObject l : all("locations")) if (text.test(s(l, "desc") + " " + s(l, "uniqueId"))) hits.add(locationView(l));
                break;
            default:
                // An unknown index gets this server's own failure envelope (meta with code and
                // title). Algolia instead answers with its error body of message and status.
                return fail(404, "No such index: " + index);
        }
        for (JsonObject hit : hits) if (!hit.has("objectID")) hit.addProperty("objectID", s(hit, "id"));
        JsonArray pageHits = new JsonArray();
        for (int n = page * perPage; n < hits.size() && n < (page + 1) * perPage; n++) pageHits.add(hits.get(n));
        // The reply carries only hits, nbHits, page, nbPages, hitsPerPage, query and params,
        // leaving out fields Algolia also returns, such as processingTimeMS and exhaustiveNbHits.
        // params echoes just the query text rather than every parameter sent. For example, 45 hits
        // at hitsPerPage 20 give nbPages (45 + 19) / 20 = 3, and a page past the end yields an
        // empty hits array.
        return o("hits", pageHits, "nbHits", hits.size(), "page", page, "nbPages", perPage <= 0 ? 0 : (hits.size() + perPage - 1) / perPage,
                "hitsPerPage", perPage, "query", query, "params", "query=" + query);
    }

    void misc() {
        on("POST", "/feedback", (r, p) -> {
            if (blank(r.f("text"))) return fail(400, "The feedback is empty.");
            insert("feedback", o("userId", r.me == null ? null : s(r.me, "id"), "text", r.f("text"), "created", now()));
            return ok("Thank you for your feedback.");
        });
        on("GET", "/app-settings", (r, p) -> ok(o("showDiscoveredOnInstagram", true, "minimumVersion", 1,
                "termsUrl", r.base + "/terms", "privacyUrl", r.base + "/privacy")));
        on("POST", "/installations", (r, p) -> {
            String id = r.f("installation");
            if (blank(id) || id.equals("null")) return fail(400, "An installation id is required.");
            JsonObject inst = get("installations", id);
            if (inst == null) inst = insert("installations", o("id", id, "created", now()));
            if (r.me != null) inst.addProperty("userId", s(r.me, "id"));
            inst.addProperty("updated", now());
            return ok(o("_class", "Installation", "user", userView(r, user(s(inst, "userId")))));
        });
        on("POST", "/notifications/register/gcm", (r, p) -> {
            JsonObject inst = get("installations", r.f("installation"));
            if (inst == null) return fail(404, "No such installation.");
            if (blank(r.f("token"))) return fail(400, "A token is required.");
            inst.addProperty("gcmToken", r.f("token"));
            return ok("The device was registered.");
        });
        on("GET", "/img/{id}", (r, p) -> {
            String id = p[0].replaceAll("\\.[a-z]+$", "");
            byte[] bytes = images.get(id);
            return new Raw(bytes != null ? bytes : placeholder(id), bytes != null ? "image/jpeg" : "image/png");
        });
    }

    /** A small solid-colour PNG for seeded images that have no uploaded bytes. */
    static byte[] placeholder(String id) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (id.hashCode() & 0xBFBFBF);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
