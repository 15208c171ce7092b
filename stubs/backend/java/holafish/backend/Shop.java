// Stand-in for the Hola Fish backend's data and rules (accounts, catalogue, cart, orders, auctions), which are not part of this code; in-memory.
package holafish.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BiConsumer;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

class Shop {
    static final Logger LOG = Logger.getLogger("holafish.backend");
    static final String[] AUTH = {"_id", "address", "createdAt", "email", "firebaseToken", "mobileNumber", "name", "profileImage", "timezone", "updatedAt"};
    static final String[] REF = {"_id", "address", "email", "mobileNumber", "name", "profileImage"};

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final String base;
    private final Map<String, byte[]> uploads;
    private final BiConsumer<String, Map<String, Object>> emit;
    private final SecureRandom rnd = new SecureRandom();
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>(), products = new LinkedHashMap<>(),
            listings = new LinkedHashMap<>(), cart = new LinkedHashMap<>(), orders = new LinkedHashMap<>(),
            bids = new LinkedHashMap<>(), addresses = new LinkedHashMap<>(), promos = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final List<String> pincodes = new ArrayList<>();
    private final JsonArray banners = new JsonArray();
    private final JsonArray slots;
    private final int deliveryFee, referralReward;
    private long seq;
    private String tok = "";

    Shop(JsonObject seed, String base, Map<String, byte[]> uploads, BiConsumer<String, Map<String, Object>> emit) {
        this.base = base;
        this.uploads = uploads;
        this.emit = emit;
        deliveryFee = seed.get("deliveryFee").getAsInt();
        referralReward = seed.get("referralReward").getAsInt();
        slots = seed.getAsJsonArray("slots");
        for (JsonElement e : seed.getAsJsonArray("pincodes")) pincodes.add(e.getAsString());
        for (JsonElement e : seed.getAsJsonArray("promoCodes")) {
            JsonObject p = stamp(e.getAsJsonObject().deepCopy());
            promos.put(s(p, "_id"), p);
        }
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            banners.add(stamp(obj("_id", s(b, "_id"), "bannerImage", seedImage(s(b, "image"), s(b, "color")), "title", s(b, "title"),
                    "titleWithoutSpace", s(b, "title").replace(" ", ""), "description", s(b, "description"))));
        }
        for (JsonElement e : seed.getAsJsonArray("vendors")) {
            JsonObject v = e.getAsJsonObject();
            account(s(v, "_id"), "vendor", v).addProperty("xPassword", hash(s(v, "password")));
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject x = e.getAsJsonObject();
            String img = seedImage(s(x, "image"), s(x, "color"));
            JsonObject p = product(s(x, "_id"), s(x, "vendorId"), x, img, img, s(x, "orderType"));
            put(p, "maxMrp", d(x, "maxMrp"), "cleaningFish", d(x, "cleaningFish"));
            if ("auction".equals(s(x, "orderType"))) {
                put(p, "minimumPrice", (int) d(x, "minimumPrice"), "maximumPrice", (int) d(x, "maximumPrice"));
                listing(s(x, "listingId"), p, "AUCTION", now + (long) d(x, "startInMinutes") * 60000, now + (long) d(x, "endInMinutes") * 60000);
            } else {
                listing(s(x, "listingId"), p, "NORMAL", now, now + 30L * 24 * 3600000);
            }
        }
    }

    synchronized JsonObject handle(String path, JsonObject b, Map<String, byte[]> files, String token) {
        tok = token;
        try {
            closeExpired();
            switch (path) {
                case "vendor/register": return register(b, "vendor");
                case "vendor/login": return login(b, "vendor");
                case "vendor/detail": return ok("Vendor detail", profile(actor("vendor")));
                case "vendor/update/profile": return updateProfile(actor("vendor"), b);
                case "vendor/update/profile/image": return profileImage(actor("vendor"), files);
                case "vendor/all/product": return vendorProducts(actor("vendor"));
                case "product/add": return addProduct(actor("vendor"), b, files);
                case "product/detail": return ok("Product detail", prod(own(actor("vendor"), b), false));
                case "product/remove": return removeProduct(own(actor("vendor"), b));
                case "user/register": return register(b, "user");
                case "user/verifyotp": return verifyOtp(b);
                case "user/resendotp": return resendOtp(b);
                case "user/login": return login(b, "user");
                case "user/forgotpassword": return setPassword(b);
                case "user/socialLogin": return socialLogin(b);
                case "user/detail": return ok("User detail", profile(actor("user")));
                case "user/updateprofile": return updateProfile(actor("user"), b);
                case "user/updateprofileimage": return profileImage(actor("user"), files);
                case "user/delete-account": return deleteAccount(actor("user"));
                case "admin/banner/list": return bannerList();
                case "admin/pincode/list": return pincodeList();
                case "user/home/product": return home(actor("user"));
                case "user/product/detail": return listingDetail(actor("user"), b);
                case "user/cart/add": return cartAdd(actor("user"), b);
                case "user/cart/all": return cartAll(actor("user"));
                case "user/cart/remove": return cartRemove(actor("user"), b);
                case "user/cart/remove/all": return cartClear(actor("user"));
                case "user/order/check/out": return checkout(actor("user"), b);
                case "user/apply/promocode": return ok("Promo code applied", pub(promo(actor("user"), s(b, "promoCode"), d(b, "orderTotal"))));
                case "user/order/add": return addOrder(actor("user"), b);
                case "user/order/list": return orderList(actor("user"));
                case "user/order/cancel": return cancelOrder(actor("user"), b);
                case "user/order/bidCharge": return bidCharge(actor("user"), b);
                case "user/bid/add": return addBid(actor("user"), b);
                case "user/bid/status": return bidStatus(actor("user"), b);
                case "user/bid/list": return bidList(actor("user"));
                case "address/add": return addAddress(actor("user"), b);
                case "address/list": return addressList(actor("user"));
                case "user/create/referralCode": return referralCode(actor("user"));
                default: return err(404, "Unknown path " + path);
            }
        } catch (Fail f) {
            return err(f.code, f.getMessage());
        }
    }

    // ---- accounts

    private JsonObject register(JsonObject b, String role) {
        String email = s(b, "email").toLowerCase(Locale.ROOT), mobile = s(b, "mobileNumber");
        if (s(b, "name").isEmpty() || mobile.isEmpty() || s(b, "password").isEmpty() || email.isEmpty())
            throw new Fail(400, "Name, email, mobile number and password are required");
        JsonObject byMobile = find(role, mobile), byEmail = find(role, email), a = byMobile != null ? byMobile : byEmail;
        if (a != null && (verified(a) || (byMobile != null && byEmail != null && byMobile != byEmail)))
            throw new Fail(400, "This email or mobile number is already registered");
        a = account(a != null ? s(a, "_id") : id(), role, b);
        put(a, "email", email, "xPassword", hash(s(b, "password")));
        if (role.equals("user")) {
            a.addProperty("isOTPVerified", false);
            refer(a, s(b, "otherUserReferralCode"));
            otp(a, mobile);
            return ok("Registered, please enter the OTP sent to " + mobile, auth(a, newToken(a)));
        }
        return ok("Registered", auth(a, newToken(a)));
    }

    private JsonObject login(JsonObject b, String role) {
        if (!b.has("logindata") && b.has("email")) {
            JsonObject a = find(role, s(b, "email"));
            if (a == null) throw new Fail(400, "No account found with this email");
            otp(a, s(b, "email"));
            return ok("OTP sent", auth(a, ""));
        }
        JsonObject a = find(role, s(b, "logindata"));
        if (a == null || !hash(s(b, "password")).equals(s(a, "xPassword")))
            throw new Fail(400, "Invalid credentials");
        if (!verified(a)) throw new Fail(400, "This account is not verified yet, please sign up again");
        if (!s(b, "firebaseToken").isEmpty()) a.addProperty("firebaseToken", s(b, "firebaseToken"));
        return ok("Login successful", auth(a, newToken(a)));
    }

    private JsonObject verifyOtp(JsonObject b) {
        String code = s(b, "OTP");
        JsonObject a = find("user", s(b, "mobileNumber"));
        if (a == null || code.isEmpty() || !code.equals(s(a, "xOtp"))) throw new Fail(400, "Invalid OTP");
        if (System.currentTimeMillis() > a.get("xOtpExp").getAsLong()) throw new Fail(400, "OTP expired, please resend");
        a.remove("xOtp");
        put(a, "isOTPVerified", true, "xReset", System.currentTimeMillis() + 15 * 60000);
        return ok("OTP verified", auth(a, newToken(a)));
    }

    private JsonObject resendOtp(JsonObject b) {
        String key = s(b, "mobileNumber");
        JsonObject a = find("user", key);
        if (a == null) throw new Fail(400, "No account found with this mobile number or email");
        otp(a, key);
        return ok("OTP sent", auth(a, ""));
    }

    private JsonObject setPassword(JsonObject b) {
        JsonObject a = accounts.get(s(b, "userId", "user_id"));
        if (a == null || !"user".equals(s(a, "role"))) throw new Fail(400, "User not found");
        if (!a.has("xReset") || a.get("xReset").getAsLong() < System.currentTimeMillis())
            throw new Fail(400, "Please verify the OTP first");
        if (s(b, "password").isEmpty()) throw new Fail(400, "Password is required");
        a.addProperty("xPassword", hash(s(b, "password")));
        a.remove("xReset");
        return ok("Password changed, please log in", auth(a, newToken(a)));
    }

    private JsonObject socialLogin(JsonObject b) {
        String email = s(b, "email").toLowerCase(Locale.ROOT);
        if (email.isEmpty() || s(b, "googleToken").isEmpty()) throw new Fail(400, "Google sign-in failed");
        JsonObject a = find("user", email);
        if (a == null) {
            a = account(id(), "user", b);
            a.addProperty("email", email);
            if (find("user", s(b, "mobileNumber")) != a) a.addProperty("mobileNumber", "");
            if (s(a, "name").isEmpty()) a.addProperty("name", email.replaceAll("@.*", ""));
            refer(a, s(b, "otherUserReferralCode"));
        } else if (s(a, "mobileNumber").isEmpty() && find("user", s(b, "mobileNumber")) == null) {
            a.addProperty("mobileNumber", s(b, "mobileNumber"));
        }
        put(a, "googleToken", s(b, "googleToken"), "isOTPVerified", true);
        return ok("Login successful", auth(a, newToken(a)));
    }

    private JsonObject updateProfile(JsonObject a, JsonObject b) {
        String mobile = s(b, "mobileNumber", "mobile_number"), name = s(b, "name", "full_name");
        JsonObject other = find(s(a, "role"), mobile);
        if (other != null && other != a) throw new Fail(400, "This mobile number is already registered");
        if (!mobile.isEmpty()) a.addProperty("mobileNumber", mobile);
        if (!name.isEmpty()) a.addProperty("name", name);
        a.addProperty("updatedAt", now());
        return ok("Profile updated", auth(a, tok));
    }

    private JsonObject profileImage(JsonObject a, Map<String, byte[]> files) {
        if (files.get("profile_image") == null) throw new Fail(400, "Please choose an image");
        put(a, "profileImage", save(files.get("profile_image")), "updatedAt", now());
        return ok("Profile image updated", auth(a, tok));
    }

    private JsonObject deleteAccount(JsonObject a) {
        String id = s(a, "_id");
        accounts.remove(id);
        tokens.values().removeIf(id::equals);
        cart.values().removeIf(l -> id.equals(s(l, "userId")));
        addresses.values().removeIf(l -> id.equals(s(l, "userId")));
        return ok("Account deleted", obj("userId", id));
    }

    private JsonObject referralCode(JsonObject a) {
        while (s(a, "referralCode").isEmpty()) {
            StringBuilder c = new StringBuilder();
            for (int i = 0; i < 6; i++) c.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(rnd.nextInt(32)));
            if (findByCode(c.toString()) == null) a.addProperty("referralCode", c.toString());
        }
        JsonObject r = profile(a);
        for (String k : new String[]{"OTP", "OTPexp", "currentBidID"}) r.addProperty(k, "");
        for (String k : new String[]{"countryCode", "googleToken", "isBidChargeUsed", "role", "socketStatus"}) r.addProperty(k, s(a, k));
        put(r, "isExist", true, "isRegistered", true, "isOTPVerified", verified(a), "token", tok);
        return ok("Referral code", r);
    }

    // ---- vendor products

    private JsonObject vendorProducts(JsonObject v) {
        JsonArray list = new JsonArray();
        for (JsonObject p : products.values())
            if (s(p, "vendorId").equals(s(v, "_id")) && !p.has("xDeleted")) list.add(prod(p, false));
        return ok("Products", obj("products", reverse(list), "total", list.size()));
    }

    private JsonObject addProduct(JsonObject v, JsonObject b, Map<String, byte[]> files) {
        if (s(b, "name").isEmpty() || d(b, "price") <= 0 || d(b, "quantity") < 1)
            throw new Fail(400, "Please enter the name, a price and a quantity");
        if (files.get("imageOne") == null || files.get("imageTwo") == null) throw new Fail(400, "Please add two images");
        JsonObject p = product(id(), s(v, "_id"), b, save(files.get("imageOne")), save(files.get("imageTwo")), "normal");
        listing(id(), p, "NORMAL", System.currentTimeMillis(), System.currentTimeMillis() + 30L * 24 * 3600000);
        return ok("Product added", put(auth(v, tok), "product", prod(p, false)));
    }

    private JsonObject own(JsonObject v, JsonObject b) {
        JsonObject p = products.get(s(b, "productId", "product_id", "_id"));
        if (p == null || p.has("xDeleted") || !s(p, "vendorId").equals(s(v, "_id"))) throw new Fail(400, "Product not found");
        return p;
    }

    private JsonObject removeProduct(JsonObject p) {
        String id = s(p, "_id");
        p.addProperty("xDeleted", true);
        listings.values().removeIf(l -> id.equals(s(l, "productId")));
        cart.values().removeIf(l -> id.equals(s(l, "productId")));
        return ok("Product removed", null);
    }

    // ---- catalogue

    private JsonObject bannerList() {
        return ok("Banners", obj("banners", banners.deepCopy(), "total", banners.size()));
    }

    private JsonObject pincodeList() {
        JsonArray list = new JsonArray();
        for (String p : pincodes) list.add(obj("pinCode", p));
        return ok("Pincodes", list);
    }

    private JsonObject home(JsonObject a) {
        JsonArray normal = new JsonArray(), auctions = new JsonArray();
        for (JsonObject l : listings.values()) {
            if (productOf(s(l, "productId")) == null) continue;
            if ("NORMAL".equals(s(l, "type"))) normal.add(listingView(l, true));
            else if (!"CLOSE".equals(s(l, "status"))) auctions.add(listingView(l, true));
        }
        return ok("Home", obj("normal", reverse(normal), "auctions", auctions));
    }

    private JsonObject listingDetail(JsonObject a, JsonObject b) {
        String type = "AUCTION".equals(s(b, "status")) ? "AUCTION" : "NORMAL", id = s(b, "productId");
        JsonObject l = listings.get(id);
        if (l == null) l = listingOf(id, type);
        if (l == null || productOf(s(l, "productId")) == null) throw new Fail(400, "Product not found");
        JsonArray similar = new JsonArray();
        for (JsonObject o : listings.values())
            if (o != l && s(o, "type").equals(s(l, "type")) && !"CLOSE".equals(s(o, "status")) && productOf(s(o, "productId")) != null)
                similar.add(listingView(o, false));
        return ok("Product detail", obj("product", listingView(l, false), "similarProducts", similar));
    }

    // ---- cart, checkout, orders

    private JsonObject cartAdd(JsonObject a, JsonObject b) {
        JsonObject p = productOf(s(b, "productId", "product_id"));
        if (p == null) {
            JsonObject l = listings.get(s(b, "productId"));
            p = l == null ? null : productOf(s(l, "productId"));
        }
        if (p == null || !"normal".equals(s(p, "orderType"))) throw new Fail(400, "Product not found");
        if (qty(p) <= 0) throw new Fail(400, s(p, "name") + " is out of stock");
        if (lineOf(a, p, "normal") == null) line(a, p, "normal", 0);
        return ok("Added to cart", new JsonObject());
    }

    private JsonObject cartAll(JsonObject a) {
        JsonArray list = new JsonArray();
        for (JsonObject l : lines(a)) list.add(lineView(l));
        return ok("Cart", list);
    }

    private JsonObject cartRemove(JsonObject a, JsonObject b) {
        JsonObject l = cart.get(s(b, "cartId"));
        if (l == null || !s(l, "userId").equals(s(a, "_id"))) {
            l = null;
            for (JsonObject o : lines(a))
                if (s(o, "productId").equals(s(b, "productId")) && (s(b, "productType").isEmpty() || s(o, "orderType").equals(s(b, "productType")))) l = o;
        }
        if (l == null) throw new Fail(400, "Item is not in your cart");
        cart.remove(s(l, "_id"));
        return ok("Removed from cart", deleted(1));
    }

    private JsonObject cartClear(JsonObject a) {
        List<JsonObject> mine = lines(a);
        for (JsonObject l : mine) cart.remove(s(l, "_id"));
        return ok("Cart cleared", deleted(mine.size()));
    }

    private JsonObject checkout(JsonObject a, JsonObject b) {
        JsonArray in = cartItems(b);
        List<Object[]> plan = new ArrayList<>();
        double items = 0;
        for (JsonElement e : in) {
            JsonObject it = e.getAsJsonObject(), pp = it.has("productId") && it.get("productId").isJsonObject() ? it.getAsJsonObject("productId") : new JsonObject();
            JsonObject l = cart.get(s(it, "_id"));
            if (l == null || !s(l, "userId").equals(s(a, "_id"))) l = lineOf(a, productOf(s(pp, "_id")), null);
            JsonObject p = l == null ? null : productOf(s(l, "productId"));
            if (p == null) throw new Fail(400, "An item in your cart is no longer available");
            double q = d(pp, "buyQuantity") > 0 ? d(pp, "buyQuantity") : d(l, "buyQuantity");
            inStock(l, p, q);
            items += unit(l, p) * q;
            plan.add(new Object[]{l, q});
        }
        JsonArray out = new JsonArray();
        for (Object[] x : plan) {
            ((JsonObject) x[0]).addProperty("buyQuantity", (Double) x[1]);
            out.add(obj("productId", lineView((JsonObject) x[0]).get("productId"), "userId", s(a, "_id")));
        }
        return ok("Checkout", obj("cartItems", out, "userId", s(a, "_id"), "itemTotal", round(items), "deliveryFee", deliveryFee,
                "total", round(items + deliveryFee)));
    }

    private JsonObject promo(JsonObject a, String code, double total) {
        JsonObject p = null;
        for (JsonObject o : promos.values()) if (s(o, "promoCode").equalsIgnoreCase(code.trim())) p = o;
        if (p == null || !"ACTIVE".equals(s(p, "status"))) throw new Fail(400, "Invalid promo code");
        if (total < d(p, "minAmount")) throw new Fail(400, "This code needs an order of at least ₹" + s(p, "minAmount"));
        for (JsonObject o : orders.values())
            if (s(o, "userId").equals(s(a, "_id")) && s(o, "xPromo").equals(s(p, "_id")) && !"CANCELLED".equals(s(o, "orderStatus")))
                throw new Fail(400, "You have already used this promo code");
        return p;
    }

    private JsonObject addOrder(JsonObject a, JsonObject b) {
        JsonObject address = addresses.get(s(b, "addressId"));
        if (address == null || !s(address, "userId").equals(s(a, "_id"))) throw new Fail(400, "Please select a delivery address");
        JsonArray in = cartItems(b);
        List<Object[]> plan = new ArrayList<>();
        double sub = 0, cleaning = 0;
        for (JsonElement e : in) {
            JsonObject it = e.getAsJsonObject(), p = productOf(s(it, "productId"));
            if (p == null) throw new Fail(400, "An item in your order is no longer available");
            JsonObject l = lineOf(a, p, "auction");
            if (l == null) l = lineOf(a, p, "normal");
            if (l == null) throw new Fail(400, s(p, "name") + " is not in your cart");
            double q = d(it, "buyQuantity"), unit = unit(l, p), c = "yes".equalsIgnoreCase(s(it, "isCleaningFish")) ? d(p, "cleaningFish") * q : 0;
            if (q <= 0) throw new Fail(400, "Please choose a quantity for " + s(p, "name"));
            inStock(l, p, q);
            sub += unit * q;
            cleaning += c;
            JsonObject item = prod(p, true);
            for (String k : new String[]{"isBidAmount", "isCleaningFish", "slot1"}) item.addProperty(k, s(it, k));
            put(item, "buyQuantity", q, "cleaningFish", c, "price", unit, "orderType", s(l, "orderType"), "productId", s(p, "_id"));
            item.remove("_id");
            plan.add(new Object[]{l, p, q, item});
        }
        JsonObject pr = s(b, "promoCode").isEmpty() ? null : promo(a, s(b, "promoCode"), sub);
        double discount = pr == null ? 0 : round(sub * d(pr, "discount") / 100), total = sub + cleaning + deliveryFee - discount;
        int bidUsed = "yes".equals(s(b, "useBidCharge")) ? (int) d(a, "bidCharge") : 0;
        total -= bidUsed;
        int walletUsed = s(b, "walletAmount").isEmpty() ? 0 : (int) Math.min(d(a, "walletAmount"), Math.max(0, Math.floor(total)));
        total = Math.max(0, round(total - walletUsed));
        JsonArray items = new JsonArray();
        for (Object[] x : plan) {
            JsonObject l = (JsonObject) x[0], p = (JsonObject) x[1];
            if ("normal".equals(s(l, "orderType"))) stock(p, -(int) Math.ceil((Double) x[2]));
            cart.remove(s(l, "_id"));
            items.add((JsonObject) x[3]);
        }
        a.addProperty("bidCharge", (int) d(a, "bidCharge") - bidUsed);
        if (bidUsed > 0) a.addProperty("isBidChargeUsed", "yes");
        a.addProperty("walletAmount", (int) d(a, "walletAmount") - walletUsed);
        JsonObject o = stamp(obj("_id", id(), "userId", s(a, "_id"), "addressId", s(address, "_id"), "items", items, "orderStatus", "PLACED", "orderType", s(b, "orderType"), "itemTotal", round(sub), "cleaningCharge", round(cleaning),
                "deliveryFee", deliveryFee, "promoCode", pr == null ? "" : s(pr, "promoCode"), "promoDiscount", discount, "bidChargeUsed", bidUsed,
                "walletUsed", walletUsed, "orderTotal", total, "paymentMethod", s(b, "paymentMethod"), "transactionId", s(b, "transactionId"),
                "xPromo", pr == null ? "" : s(pr, "_id"), "xCreated", System.currentTimeMillis()));
        orders.put(s(o, "_id"), o);
        return ok("Order placed", obj("orderId", s(o, "_id")));
    }

    private JsonObject orderList(JsonObject a) {
        JsonArray list = new JsonArray();
        for (JsonObject o : orders.values()) if (s(o, "userId").equals(s(a, "_id"))) list.add(pub(o));
        return ok("Orders", reverse(list));
    }

    private JsonObject cancelOrder(JsonObject a, JsonObject b) {
        JsonObject o = orders.get(s(b, "orderId", "_id"));
        if (o == null || !s(o, "userId").equals(s(a, "_id"))) throw new Fail(400, "Order not found");
        if (!"PLACED".equals(s(o, "orderStatus"))) throw new Fail(400, "This order is already " + s(o, "orderStatus").toLowerCase(Locale.ROOT));
        if (System.currentTimeMillis() - o.get("xCreated").getAsLong() > 30 * 60000)
            throw new Fail(400, "Cant cancel the order after 30 minutes, Please contact Customer support");
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject(), p = products.get(s(it, "productId"));
            if (p != null && "normal".equals(s(it, "orderType"))) stock(p, (int) Math.ceil(d(it, "buyQuantity")));
        }
        a.addProperty("walletAmount", (int) (d(a, "walletAmount") + d(o, "walletUsed")));
        if (d(o, "bidChargeUsed") > 0) a.addProperty("bidCharge", (int) d(o, "bidChargeUsed"));
        put(o, "orderStatus", "CANCELLED", "updatedAt", now());
        return ok("Order cancelled", null);
    }

    // ---- auctions

    private JsonObject bidCharge(JsonObject a, JsonObject b) {
        int amount = (int) d(b, "bidCharge");
        if (amount <= 0 || s(b, "transactionId").isEmpty()) throw new Fail(400, "Bid charge payment is missing");
        put(a, "bidCharge", amount, "isBidChargeUsed", "no");
        return ok("Bid charge paid", stamp(obj("_id", id(), "userId", s(a, "_id"), "transactionId", s(b, "transactionId"))));
    }

    private JsonObject addBid(JsonObject a, JsonObject b) {
        JsonObject l = auctionOf(b), p = l == null ? null : productOf(s(l, "productId"));
        long now = System.currentTimeMillis();
        if (p == null || l == null || !"AUCTION".equals(s(l, "type"))) throw new Fail(400, "Auction not found");
        if (!"OPEN".equals(s(l, "status")) || now < l.get("xStart").getAsLong() || now >= l.get("xEnd").getAsLong())
            throw new Fail(400, "This auction is not running");
        if (d(a, "bidCharge") <= 0) throw new Fail(400, "Please pay the bid charge to take part in auctions");
        int step = (int) d(b, "bidAmount"), max = (int) d(p, "maximumPrice"), cur = (int) d(p, "maxBid");
        if (step <= 0) throw new Fail(400, "Please choose a bid amount");
        int bid = Math.min(max, (cur > 0 ? cur : (int) d(p, "minimumPrice")) + step);
        put(p, "maxBid", (double) bid, "currentBid", bid, "xBidder", s(a, "_id"));
        JsonObject r = null;
        for (JsonObject o : bids.values()) if (s(o, "userId").equals(s(a, "_id")) && s(o, "productId").equals(s(p, "_id"))) r = o;
        if (r == null) {
            r = stamp(obj("_id", id(), "userId", s(a, "_id"), "productId", s(p, "_id"), "isWinner", "NO", "status", "OPEN"));
            bids.put(s(r, "_id"), r);
        }
        put(r, "currentBid", (double) bid, "updatedAt", now());
        send(p, String.valueOf(step), "OPEN", s(a, "name"), s(a, "_id"), "");
        if (bid >= max) close(l);
        return ok("Bid placed", obj("orderId", s(r, "_id")));
    }

    private JsonObject bidStatus(JsonObject a, JsonObject b) {
        JsonObject l = auctionOf(b);
        if (l == null || !"AUCTION".equals(s(l, "type"))) throw new Fail(400, "Auction not found");
        if (!"CLOSE".equals(s(l, "status"))) {
            if (System.currentTimeMillis() < l.get("xEnd").getAsLong()) throw new Fail(400, "The auction is still running");
            close(l);
        }
        JsonObject d = obj("orderId", "");
        for (JsonObject o : bids.values())
            if (s(o, "productId").equals(s(l, "productId")) && "YES".equals(s(o, "isWinner"))) d.addProperty("orderId", s(o, "_id"));
        return ok("Auction closed", d);
    }

    private JsonObject bidList(JsonObject a) {
        JsonArray list = new JsonArray();
        for (JsonObject o : bids.values()) {
            JsonObject p = products.get(s(o, "productId"));
            if (!s(o, "userId").equals(s(a, "_id")) || p == null) continue;
            JsonObject r = pub(o), pp = new JsonObject();
            for (String k : new String[]{"_id", "imageOne", "imageTwo", "name", "price", "quantity", "size", "unit"}) pp.add(k, p.get(k));
            r.add("productId", pp);
            r.add("maxBid", p.get("maxBid"));
            list.add(r);
        }
        return ok("Bids", reverse(list));
    }

    synchronized void closeExpired() {
        for (JsonObject l : new ArrayList<>(listings.values()))
            if ("AUCTION".equals(s(l, "type")) && "OPEN".equals(s(l, "status")) && System.currentTimeMillis() >= l.get("xEnd").getAsLong()) close(l);
    }

    private void close(JsonObject l) {
        JsonObject p = products.get(s(l, "productId")), w = accounts.get(s(p, "xBidder"));
        l.addProperty("status", "CLOSE");
        put(p, "status", "CLOSE", "updatedAt", now());
        for (JsonObject o : bids.values())
            if (s(o, "productId").equals(s(p, "_id"))) {
                put(o, "isWinner", s(o, "userId").equals(s(p, "xBidder")) ? "YES" : "NO", "status", "CLOSE");
            }
        if (w != null) line(w, p, "auction", d(p, "maxBid"));
        String wid = w == null ? "" : s(w, "_id");
        send(p, "", "CLOSE", w == null ? "" : s(w, "name"), wid, wid);
    }

    private void send(JsonObject p, String step, String status, String name, String bidder, String winner) {
        Map<String, Object> m = new LinkedHashMap<>();
        Object[] kv = {"bidAmount", step, "currentBid", String.valueOf((int) d(p, "maxBid")), "maxBid", d(p, "maxBid"), "productId", s(p, "_id"),
                "status", status, "bidderName", name, "bidderID", bidder, "winnerId", winner};
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        emit.accept(s(p, "_id"), m);
    }

    // ---- addresses

    private JsonObject addAddress(JsonObject a, JsonObject b) {
        if (!pincodes.contains(s(b, "pinCode"))) throw new Fail(400, "Sorry, we do not deliver to this pincode yet");
        if (s(b, "houseNo").isEmpty() || s(b, "primaryContact").isEmpty()) throw new Fail(400, "Please fill in the address and a contact number");
        JsonObject r = stamp(obj("_id", id(), "userId", s(a, "_id")));
        for (String k : new String[]{"houseNo", "pinCode", "primaryContact", "secondaryContact", "setPrimary", "state", "street", "townCity"}) r.addProperty(k, s(b, k));
        if ("yes".equals(s(r, "setPrimary")))
            for (JsonObject o : addresses.values()) if (s(o, "userId").equals(s(a, "_id"))) o.addProperty("setPrimary", "no");
        addresses.put(s(r, "_id"), r);
        return ok("Address added", r);
    }

    private JsonObject addressList(JsonObject a) {
        JsonArray list = new JsonArray();
        for (JsonObject o : addresses.values()) if (s(o, "userId").equals(s(a, "_id"))) list.add(o);
        return ok("Addresses", list);
    }

    // ---- records and views

    private JsonObject account(String id, String role, JsonObject b) {
        JsonObject a = obj("_id", id, "role", role);
        for (String k : new String[]{"name", "email", "mobileNumber", "countryCode", "address", "firebaseToken", "timezone"}) a.addProperty(k, s(b, k));
        for (String k : new String[]{"googleToken", "profileImage", "referralCode"}) a.addProperty(k, "");
        put(a, "walletAmount", 0, "bidCharge", 0, "isBidChargeUsed", "no", "isOTPVerified", true, "socketStatus", "offline");
        stamp(a);
        accounts.put(id, a);
        return a;
    }

    private JsonObject product(String id, String vendorId, JsonObject b, String img1, String img2, String type) {
        int q = (int) d(b, "quantity");
        JsonObject p = stamp(obj("_id", id, "vendorId", vendorId, "name", s(b, "name"), "namewithoutsapce", s(b, "name").replace(" ", ""),
                "description", s(b, "description"), "size", s(b, "size"), "unit", "kg", "price", d(b, "price"), "maxMrp", 0.0, "quantity", q,
                "saleQuantity", 0, "leftQuantity", q, "imageOne", img1, "imageTwo", img2, "status", "auction".equals(type) ? "OPEN" : "ACTIVE",
                "orderPlaced", "no", "isAvailable", "yes", "message", "", "cleaningFish", 0.0, "deliveryFee", deliveryFee, "isCleaningFish", "no",
                "isBidAmount", "no", "minimumPrice", (int) d(b, "price"), "maximumPrice", (int) d(b, "price"), "currentBid", 0, "maxBid", 0.0,
                "buyQuantity", 1.0, "orderType", type, "userType", "vendor"));
        products.put(id, p);
        return p;
    }

    private void listing(String id, JsonObject p, String type, long start, long end) {
        JsonObject l = obj("_id", id, "productId", s(p, "_id"), "vendorId", s(p, "vendorId"), "type", type, "description", s(p, "description"),
                "readableDate", new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date(start)),
                "readableTime", new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new Date(start)), "duration", (end - start) / 60000.0,
                "status", "AUCTION".equals(type) ? "OPEN" : "ACTIVE", "orderPlaced", "no");
        for (int i = 0; i < 4; i++) l.addProperty("slot" + (i + 1), i < slots.size() ? slots.get(i).getAsString() : "");
        l.add("minimumPrice", p.get("minimumPrice"));
        l.add("maximumPrice", p.get("maximumPrice"));
        put(l, "xStart", start, "xEnd", end);
        stamp(l);
        listings.put(id, l);
    }

    private void line(JsonObject a, JsonObject p, String type, double maxBid) {
        JsonObject l = obj("_id", id(), "userId", s(a, "_id"), "productId", s(p, "_id"), "orderType", type, "buyQuantity", 1.0, "maxBid", maxBid);
        cart.put(s(l, "_id"), l);
    }

    private JsonObject listingView(JsonObject l, boolean home) {
        JsonObject r = pub(l);
        r.add("productId", prod(products.get(s(l, "productId")), false));
        put(r, "scheduledAt", utc(l.get("xStart").getAsLong()), "unScheduleAt", utc(l.get("xEnd").getAsLong()));
        if (home) r.add("vendorId", ref(s(l, "vendorId")));
        return r;
    }

    private JsonObject lineView(JsonObject l) {
        JsonObject p = prod(products.get(s(l, "productId")), true);
        for (String k : new String[]{"orderType", "buyQuantity", "maxBid"}) p.add(k, l.get(k));
        return obj("_id", s(l, "_id"), "userId", s(l, "userId"), "productId", p);
    }

    private JsonObject prod(JsonObject p, boolean vendorObject) {
        JsonObject r = pub(p);
        r.addProperty("isOutOfStock", qty(p) <= 0);
        if (vendorObject) r.add("vendorId", ref(s(p, "vendorId")));
        return r;
    }

    private JsonObject ref(String id) {
        JsonObject v = accounts.get(id), r = new JsonObject();
        for (String k : REF) r.addProperty(k, v == null ? (k.equals("_id") ? id : "") : s(v, k));
        return r;
    }

    private JsonObject auth(JsonObject a, String token) {
        JsonObject r = new JsonObject();
        for (String k : AUTH) r.addProperty(k, s(a, k));
        if (token != null) r.addProperty("token", token);
        return r;
    }

    private JsonObject profile(JsonObject a) {
        return put(auth(a, null), "deliveryFee", deliveryFee, "bidCharge", (int) d(a, "bidCharge"), "cartCount", lines(a).size(), "referralCode", s(a, "referralCode"),
                "walletAmount", s(a, "walletAmount"));
    }

    private static JsonObject pub(JsonObject o) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getKey().startsWith("x")) r.add(e.getKey(), e.getValue().deepCopy());
        return r;
    }

    private static JsonObject deleted(int n) {
        return obj("deletedCount", n, "n", n, "ok", 1);
    }

    // ---- lookups and helpers

    private JsonObject actor(String role) {
        JsonObject a = accounts.get(tokens.get(tok));
        if (a == null || !role.equals(s(a, "role"))) throw new Fail(401, "Please log in again");
        return a;
    }

    private JsonObject find(String role, String key) {
        if (key.trim().isEmpty()) return null;
        for (JsonObject a : accounts.values())
            if (role.equals(s(a, "role")) && (key.trim().equals(s(a, "mobileNumber")) || key.trim().equalsIgnoreCase(s(a, "email")))) return a;
        return null;
    }

    private JsonObject findByCode(String code) {
        for (JsonObject a : accounts.values()) if (!code.isEmpty() && code.equalsIgnoreCase(s(a, "referralCode"))) return a;
        return null;
    }

    private void refer(JsonObject a, String code) {
        JsonObject r = findByCode(code);
        if (r == null || r == a || a.has("xReferredBy")) return;
        put(a, "xReferredBy", s(r, "_id"), "walletAmount", (int) d(a, "walletAmount") + referralReward);
        r.addProperty("walletAmount", (int) d(r, "walletAmount") + referralReward);
    }

    private void otp(JsonObject a, String ident) {
        String code = String.format("%04d", rnd.nextInt(10000));
        put(a, "xOtp", code, "xOtpExp", System.currentTimeMillis() + 10 * 60000);
        LOG.info("OTP " + ident + " " + code);
    }

    private String newToken(JsonObject a) {
        byte[] t = new byte[20];
        rnd.nextBytes(t);
        StringBuilder h = new StringBuilder();
        for (byte x : t) h.append(String.format("%02x", x));
        tokens.put(h.toString(), s(a, "_id"));
        return h.toString();
    }

    private static boolean verified(JsonObject a) {
        return a.get("isOTPVerified").getAsBoolean();
    }

    private JsonObject productOf(String id) {
        JsonObject p = products.get(id);
        return p == null || p.has("xDeleted") ? null : p;
    }

    private JsonObject listingOf(String productId, String type) {
        for (JsonObject l : listings.values()) if (s(l, "productId").equals(productId) && s(l, "type").equals(type)) return l;
        return null;
    }

    private static JsonArray cartItems(JsonObject b) {
        JsonArray in = b.has("cartItems") && b.get("cartItems").isJsonArray() ? b.getAsJsonArray("cartItems") : new JsonArray();
        if (in.size() == 0) throw new Fail(400, "Your cart is empty");
        return in;
    }

    private static void inStock(JsonObject line, JsonObject p, double q) {
        if ("normal".equals(s(line, "orderType")) && q > qty(p)) throw new Fail(400, "Only " + qty(p) + " kg of " + s(p, "name") + " left");
    }

    /** The auction listing a bid names, by product id or listing id. */
    private JsonObject auctionOf(JsonObject b) {
        JsonObject p = productOf(s(b, "productId"));
        return p == null ? listings.get(s(b, "productId")) : listingOf(s(p, "_id"), "AUCTION");
    }

    private List<JsonObject> lines(JsonObject a) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject l : cart.values()) if (s(l, "userId").equals(s(a, "_id")) && productOf(s(l, "productId")) != null) r.add(l);
        return r;
    }

    private JsonObject lineOf(JsonObject a, JsonObject p, String type) {
        for (JsonObject l : lines(a))
            if (p != null && s(l, "productId").equals(s(p, "_id")) && (type == null || type.equals(s(l, "orderType")))) return l;
        return null;
    }

    private static double unit(JsonObject line, JsonObject p) {
        return "normal".equals(s(line, "orderType")) ? d(p, "price") : d(line, "maxBid");
    }

    private static int qty(JsonObject p) {
        return p.get("quantity").getAsInt();
    }

    private void stock(JsonObject p, int change) {
        int q = Math.max(0, qty(p) + change);
        put(p, "quantity", q, "leftQuantity", q, "saleQuantity", Math.max(0, (int) d(p, "saleQuantity") - change), "updatedAt", now());
    }

    private String save(byte[] data) {
        String name = id() + (data.length > 0 && data[0] == (byte) 0x89 ? ".png" : ".jpg");
        uploads.put(name, data);
        return base + name;
    }

    private String seedImage(String name, String color) {
        try {
            BufferedImage im = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = im.createGraphics();
            g.setColor(Color.decode(color));
            g.fillRect(0, 0, 96, 96);
            g.dispose();
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(im, "png", o);
            uploads.put(name, o.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return base + name;
    }

    private String id() {
        return String.format("%08x%016x", System.currentTimeMillis() / 1000, ++seq);
    }

    private static JsonObject stamp(JsonObject o) {
        return put(o, "createdAt", now(), "updatedAt", now());
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    static String utc(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    private static String hash(String pw) {
        try {
            StringBuilder h = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(("holafish:" + pw).getBytes(StandardCharsets.UTF_8))) h.append(String.format("%02x", x));
            return h.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static JsonArray reverse(JsonArray a) {
        JsonArray r = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--) r.add(a.get(i));
        return r;
    }

    static String s(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o == null ? null : o.get(k);
            if (e == null || e.isJsonNull()) continue;
            if (e.isJsonObject()) return s(e.getAsJsonObject(), "_id");
            if (e.isJsonPrimitive()) return e.getAsString().trim();
        }
        return "";
    }

    static double d(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], (String) v);
        }
        return o;
    }

    static JsonObject ok(String message, JsonElement data) {
        return put(data == null ? new JsonObject() : obj("data", data), "message", message, "status", "success", "statusCode", 200);
    }

    static JsonObject err(int code, String message) {
        return obj("message", message, "status", "error", "statusCode", code);
    }
}
