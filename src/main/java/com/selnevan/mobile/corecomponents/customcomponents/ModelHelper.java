/*
 * Static helpers shared across the app for Gson conversion, small formatting jobs, response
 * wrapping, Algolia result parsing and reading stored location and user state. JSON text becomes
 * models through one shared Gson instance, and the Algolia and SharedPreferences readers route
 * through parseJson. The location and user getters all read the private "PREFS" file and fall back
 * to a serialized default. No caller has to set anything up first, because the static maps and
 * sets are filled when the class loads.
 */
package com.selnevan.mobile.corecomponents.customcomponents;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.BaseModel;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.corecomponents.model.response.AlgoliaBusinessResponse;
import com.selnevan.mobile.corecomponents.model.response.AlgoliaCategoryResponse;
import com.selnevan.mobile.corecomponents.model.response.AlgoliaLocationResponse;
import com.selnevan.mobile.corecomponents.model.response.AlgoliaSearchResponse;
import com.selnevan.mobile.corecomponents.model.response.BaseResponse;
import com.selnevan.mobile.corecomponents.model.user.mf5user.MF5UserPrivateInfo;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import jodd.bean.BeanCopy;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.client.Response;

import rx.Observable;

public class ModelHelper {

    /**
     * Shared by every JSON helper here, so all conversions use the same default Gson settings.
     */
    private static final Gson gson = new Gson();

    /**
     * Full region name to postal code, covering US states, territories, armed forces codes and
     * Canadian provinces. HashMap lookups are case-sensitive, so "New York" matches but "new york"
     * does not.
     */
    public static final Map<String, String> stateAbbreviations = new HashMap<String, String>();
    static {
        stateAbbreviations.put("Alabama", "AL");
        stateAbbreviations.put("Alaska", "AK");
        stateAbbreviations.put("Alberta", "AB");
        stateAbbreviations.put("American Samoa", "AS");
        stateAbbreviations.put("Arizona", "AZ");
        stateAbbreviations.put("Arkansas", "AR");
        stateAbbreviations.put("Armed Forces (AE)", "AE");
        stateAbbreviations.put("Armed Forces Americas", "AA");
        stateAbbreviations.put("Armed Forces Pacific", "AP");
        stateAbbreviations.put("British Columbia", "BC");
        stateAbbreviations.put("California", "CA");
        stateAbbreviations.put("Colorado", "CO");
        stateAbbreviations.put("Connecticut", "CT");
        stateAbbreviations.put("Delaware", "DE");
        stateAbbreviations.put("District Of Columbia", "DC");
        stateAbbreviations.put("Florida", "FL");
        stateAbbreviations.put("Georgia", "GA");
        stateAbbreviations.put("Guam", "GU");
        stateAbbreviations.put("Hawaii", "HI");
        stateAbbreviations.put("Idaho", "ID");
        stateAbbreviations.put("Illinois", "IL");
        stateAbbreviations.put("Indiana", "IN");
        stateAbbreviations.put("Iowa", "IA");
        stateAbbreviations.put("Kansas", "KS");
        stateAbbreviations.put("Kentucky", "KY");
        stateAbbreviations.put("Louisiana", "LA");
        stateAbbreviations.put("Maine", "ME");
        stateAbbreviations.put("Manitoba", "MB");
        stateAbbreviations.put("Maryland", "MD");
        stateAbbreviations.put("Massachusetts", "MA");
        stateAbbreviations.put("Michigan", "MI");
        stateAbbreviations.put("Minnesota", "MN");
        stateAbbreviations.put("Mississippi", "MS");
        stateAbbreviations.put("Missouri", "MO");
        stateAbbreviations.put("Montana", "MT");
        stateAbbreviations.put("Nebraska", "NE");
        stateAbbreviations.put("Nevada", "NV");
        stateAbbreviations.put("New Brunswick", "NB");
        stateAbbreviations.put("New Hampshire", "NH");
        stateAbbreviations.put("New Jersey", "NJ");
        stateAbbreviations.put("New Mexico", "NM");
        stateAbbreviations.put("New York", "NY");
        stateAbbreviations.put("Newfoundland", "NF");
        stateAbbreviations.put("North Carolina", "NC");
        stateAbbreviations.put("North Dakota", "ND");
        stateAbbreviations.put("Northwest Territories", "NT");
        stateAbbreviations.put("Nova Scotia", "NS");
        stateAbbreviations.put("Nunavut", "NU");
        stateAbbreviations.put("Ohio", "OH");
        stateAbbreviations.put("Oklahoma", "OK");
        stateAbbreviations.put("Ontario", "ON");
        stateAbbreviations.put("Oregon", "OR");
        stateAbbreviations.put("Pennsylvania", "PA");
        stateAbbreviations.put("Prince Edward Island", "PE");
        stateAbbreviations.put("Puerto Rico", "PR");
        stateAbbreviations.put("Quebec", "PQ");
        stateAbbreviations.put("Rhode Island", "RI");
        stateAbbreviations.put("Saskatchewan", "SK");
        stateAbbreviations.put("South Carolina", "SC");
        stateAbbreviations.put("South Dakota", "SD");
        stateAbbreviations.put("Tennessee", "TN");
        stateAbbreviations.put("Texas", "TX");
        stateAbbreviations.put("Utah", "UT");
        stateAbbreviations.put("Vermont", "VT");
        stateAbbreviations.put("Virgin Islands", "VI");
        stateAbbreviations.put("Virginia", "VA");
        stateAbbreviations.put("Washington", "WA");
        stateAbbreviations.put("West Virginia", "WV");
        stateAbbreviations.put("Wisconsin", "WI");
        stateAbbreviations.put("Wyoming", "WY");
        stateAbbreviations.put("Yukon Territory", "YT");
    }
    /**
     * Capitalized connector words. Set.contains is case-sensitive, so a caller must test the
     * capitalized form, such as "And".
     */
    public static final Set<String> stopWords = new HashSet<String>();
    static {
        stopWords.add("And");
        stopWords.add("Or");
        stopWords.add("At");
        stopWords.add("In");
        stopWords.add("Et");
    }

    public static JsonElement toJsonTree(Object source) {
        return gson.toJsonTree(source);
    }

    public static String toJson(Object source) {
        return gson.toJson(source);
    }

    public static <DeserializedModel> DeserializedModel parseJson(String json, Class<DeserializedModel> type) {
        return gson.fromJson(json, type);
    }

    /**
     * Builds one object per JSON string, in the set's iteration order. An empty set gives an empty
     * list.
     */
    public static <DeserializedModel> ArrayList<DeserializedModel> parseJsonList(Set<String> list, Class<DeserializedModel> type) {
        // Now convert to array list and parse json to the desired object
        ArrayList<DeserializedModel> objects = new ArrayList<DeserializedModel>();

        for (String jsonObject : list) {
            objects.add(parseJson(jsonObject, type));
        }

        return objects;
    }

    /**
     * Joins the parameters as "key=value&key=value" in the map's order, each part URL-encoded.
     */
    public static String buildQueryString(LinkedHashMap<String, String> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append("&");
                }
                query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // If the encoding fails, the loop stops and the pairs built so far are returned.
            e.printStackTrace();
        }
        return query.toString();
    }

    public static BeanCopy copyBean(Object source, Object target) {
        // Returns the jodd BeanCopy object so the caller can configure and run the copy from
        // source to target.
        return BeanCopy.beans(source, target);
    }

    public static Identifiable createResponse(int id, Object... args) {
        // The BaseResponse carries the extra arguments, and the id lets subscribers tell which
        // request produced it.
        BaseResponse response = new BaseResponse(args);
        response.setID(id);
        return response;
    }

    public static Observable<Identifiable> wrapResponse(int id, Response response) {
        BaseResponse br = new BaseResponse(response);
        br.setID(id);
        // Observable.just emits this single response and then completes.
        return Observable.just(br);
    }

    public static Observable<Identifiable> justResponse(int id, BaseResponse br) {
        // This sets the id on the caller's own instance rather than on a new one.
        br.setID(id);
        return Observable.just(br);
    }

    public static void handleError(Exception e) {
        e.getMessage();
    }

    /**
     * Counts of 4 to 9 digits get a K or M suffix, and anything else is returned as plain digits.
     */
    public static String formatCount(long count) {
        String result = "";
        String countStr = String.valueOf(count);

        result += countStr;

        if (countStr.length() > 3 && countStr.length() < 7) {
            int remainder = countStr.length() - 3;
            // Keeps the leading digits and adds decimals only up to the third digit. For 1234,
            // remainder 1 gives "1" + ".23" + "K" = "1.23K". For 12345 it gives "12.3K", and for
            // 123456 it gives "123K" with no decimals.
            result = countStr.substring(0, remainder) + (remainder < 3 ? "." + countStr.substring(remainder, 3) : "") + "K";
        } else if (countStr.length() > 6 && countStr.length() < 10) {
            int remainder = countStr.length() - 6;
            // Works like the K branch, using the millions digits. For 1234567, remainder 1 gives
            // "1.23M".
            result = countStr.substring(0, remainder) + (remainder < 3 ? "." +
                    countStr.substring(remainder, 3) : "") + "M";
        }

        return result;
    }

    public static double roundTo(double number, int decimalPlaces) {
        int prev = (int) Math.pow(10, decimalPlaces);

        // The cast applies to the rounded long, so the division is in floating point. For
        // roundTo(3.14159, 2), 314.159 rounds to 314, and 314 / 100.0 = 3.14.
        return (double) Math.round(number * prev) / prev;
    }

    public static int limitValue(int pageNum) {
        // A pageNum of 0 gives 0, and any pageNum of 1 or more exceeds and returns the 10000 cap.
        return Math.min(pageNum * 100 * 700, 10000);
    }

    /**
     * The fallback location that the preference readers serialize when nothing is stored.
     */
    public static Location defaultLocation() {
        Location location = new Location();
        location.setId("12209");
        location.setName("Ann Arbor");
        location.setUniqueId("ann-arbor-mi");
        location.setLatitude(42.27756);
        location.setLongitude(-83.74088);
        location.setDesc("Ann Arbor, MI");

        return location;
    }

    public static Location getDynamicLocation(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("PREFS",
                Context.MODE_PRIVATE);

        // Serializing the default as the fallback lets stored and default values go through the
        // same parseJson path.
        String ll = prefs.getString("DYNAMIC_LOCATION", toJson(ModelHelper.defaultLocation()));

        Location location = ModelHelper.parseJson(ll, Location.class);

        return location;
    }

    public static Location getCurrentLocation(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("PREFS",
                Context.MODE_PRIVATE);

        // The same pattern as getDynamicLocation, but under the "CURRENT_LOCATION" key.
        String ll = prefs.getString("CURRENT_LOCATION", toJson(ModelHelper.defaultLocation()));

        Location location = ModelHelper.parseJson(ll, Location.class);

        return location;
    }


    public static User getSignedInUser(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("PREFS",
                Context.MODE_PRIVATE);

        // If no user is stored, the guest user is serialized and parsed back, so callers get a
        // User either way.
        String userJson = prefs.getString("SIGNED_IN_USER", toJson(ModelHelper.guestUser()));

        User user = ModelHelper.parseJson(userJson, User.class);

        return user;
    }

    public static User guestUser() {
        User guest = new User();

        guest.setId("0");
        guest.setUserName("Guest");
        guest.setProfilePicture("http://api.app.example/img/me.jpg");
        guest.setFirstName("Guest");
        guest.setLastName("");

        MF5UserPrivateInfo privateInfo = new MF5UserPrivateInfo();
        guest.setPrivateInfo(privateInfo);

        return guest;
    }

    public static SpannableStringBuilder colorText(CharSequence text, int color) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // The span covers the whole text, and INCLUSIVE_INCLUSIVE means text inserted later at
        // either end is colored too.
        spannable.setSpan(new ForegroundColorSpan(color), 0,
                spannable.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return spannable;
    }

    public static String joinIds(ArrayList<? extends BaseModel> list) {
        StringBuilder idBuilder = new StringBuilder();

        for (BaseModel item : list) {
            idBuilder.append(item.getId());
            // Every id is followed by a comma, including the last, so ids 1 and 2 give "1,2,". An
            // empty list gives "".
            idBuilder.append(",");
        }

        return idBuilder.toString();
    }

    /**
     * Turns a dash-separated slug into "Words, CODE". For "ann-arbor-mi", "ann" becomes "Ann ",
     * "arbor" becomes "Arbor, " and the last token becomes "MI", giving "Ann Arbor, MI".
     */
    public static String formatSlugTitle(String slug) {
        StringBuilder sb = new StringBuilder();

        try {
            String[] nameTokens = slug.split("-");
            for (int i = 0; i < nameTokens.length; i++) {
                String token = nameTokens[i];

                // Every token except the last two is capitalized and followed by a space.
                if (i < nameTokens.length - 2) {
                    sb.append(token.substring(0, 1).toUpperCase());
                    sb.append(token.substring(1));
                    sb.append(" ");
                } else if (i < nameTokens.length - 1) {
                    sb.append(token.substring(0, 1).toUpperCase());
                    sb.append(token.substring(1));
                    sb.append(", ");
                } else {
                    // The final token is fully uppercased, as for a state code.
                    sb.append(token.toUpperCase());
                }
            }
        } catch (Exception ex) {
            // An empty token, as from "a--b", makes substring(0, 1) throw. The text built so far
            // is returned, and a null slug returns "".
            ex.printStackTrace();
        }

        return sb.toString();
    }

    public static AlgoliaBusinessResponse parseBusinessResponse(JSONObject businessJson) {
        return parseJson(businessJson.toString(), AlgoliaBusinessResponse.class);
    }

    public static AlgoliaCategoryResponse parseCategoryResponse(JSONObject businessJson) {
        return parseJson(businessJson.toString(), AlgoliaCategoryResponse.class);
    }

    public static AlgoliaLocationResponse parseLocationResponse(JSONObject locationJson) {
        return parseJson(locationJson.toString(), AlgoliaLocationResponse.class);
    }

    /**
     * Reads the hits of the first result as businesses and the hits of the
     * second result as categories.
     */
    public static AlgoliaSearchResponse parseSearchResponse(JSONObject response) {
        ArrayList<Business> businesses = new ArrayList<Business>();
        ArrayList<Category> categories = new ArrayList<Category>();

        try {

            // Expects "results" to hold at least two entries, in a fixed order: businesses first,
            // then categories.
            JSONArray results = ((JSONArray) response.get("results"));
            JSONObject businessesHits = ((JSONObject) results.get(0));
            JSONObject categoryHits = ((JSONObject) results.get(1));

            JSONArray businessesArray = ((JSONArray) businessesHits.get("hits"));
            JSONArray categoryArray = ((JSONArray) categoryHits.get("hits"));

            for (int i = 0; i < businessesArray.length(); i++) {
                String businessJson = businessesArray.get(i).toString();

                Business business = parseJson(businessJson, Business.class);

                businesses.add(business);
            }

            for (int i = 0; i < categoryArray.length(); i++) {
                String categoryJson = categoryArray.get(i).toString();

                Category category = parseJson(categoryJson, Category.class);

                categories.add(category);
            }
        } catch (Exception ex) {
            // Any failure ends parsing, but the response is still built with whatever hits were
            // added before it. So the method never returns null.
            ex.printStackTrace();
        }

        AlgoliaSearchResponse searchResponse = new AlgoliaSearchResponse();

        searchResponse.setBusinesses(businesses);
        searchResponse.setCategories(categories);

        return searchResponse;
    }

    public static String timeAgo(String date) {
        String elapsedTime = "0s";

        try {
            // The input must match "yyyy-MM-dd HH:mm:ss" and is read as UTC. Otherwise parse
            // throws and "0s" is returned.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date eventDate = sdf.parse(date);

            Date now = new Date();

            long timePosted = now.getTime() - eventDate.getTime();

            // Converts the elapsed milliseconds to whole seconds. All later unit values derive
            // from this.
            timePosted = timePosted / 1000;

            // Time units | seconds, minutes, hours, days, weeks, months
            String[] units = {"s", "m", "h", "d", "w", "mn"};
            // Weeks are 604800 seconds, and a month is counted as 28 days (2419200 seconds).
            long[] timeDeltas = {timePosted, timePosted / 60, timePosted / 3600, timePosted / 86400, timePosted / 604800, timePosted / 2419200};
            String time = "";
            // Picks the largest unit whose value is positive and smaller than the one before it,
            // and each later match overwrites the earlier one. For 90 seconds the values are [90,
            // 1, 0, ...], giving "1m". For 28 days, weeks is 4 and months is 1, giving "1mn".
            for (int i = 1; i < timeDeltas.length; i++) {
                if (timeDeltas[i] < timeDeltas[i - 1] && timeDeltas[i] > 0) {
                    time = timeDeltas[i] + units[i];
                }
            }

            // If every larger unit was 0, as for 30 seconds, the result falls back to raw seconds,
            // such as "30s". A future date gives negative seconds, such as "-5s".
            if (time.equals("")) {
                time = timePosted + units[0];
            }
            elapsedTime = time;
        } catch (Exception e) {
            return elapsedTime;
        }

        return elapsedTime;
    }

    public static String readStream( InputStream inputStream ) throws IOException {
        // Reads in 4096-char chunks, decoding with the platform default charset, and appends only
        // the count each read returns.
        char[] buf = new char[0x1000]; // 4K
        InputStreamReader reader = new InputStreamReader(inputStream, Charset.defaultCharset());
                StringBuilder out = new StringBuilder( );
                int read;
                while ((read=reader.read(buf)) != -1) {
                        out.append (buf, 0, read);
                        }
                            return out.toString();
                                }

}
