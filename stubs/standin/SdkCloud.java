// Stand-in for the vendor's IoT cloud and its lamps behind the SDK stand-in (com.gizwits.gizwifisdk): accounts, lamps, data points, sharing, firmware, feedback, in memory.
package standin;

import static com.gizwits.gizwifisdk.enumration.GizDeviceSharingStatus.*;
import static com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus.*;
import static com.gizwits.gizwifisdk.enumration.GizWifiErrorCode.*;

import android.os.Handler;
import android.os.Looper;

import com.gizwits.gizwifisdk.a.d;
import com.gizwits.gizwifisdk.a.j;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.gizwifisdk.a.m;
import com.gizwits.gizwifisdk.api.GizUserInfo;
import com.gizwits.gizwifisdk.api.p;
import com.gizwits.gizwifisdk.api.q;
import com.gizwits.gizwifisdk.api.v;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.*;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * The cloud's state, shared by the SDK stand-in, the OpenAPI stand-in (userOfToken, applyAttrs, nameOf, boundDids) and runs or
 * tests (setup calls). Nothing exists until a registration, a provisioning or a setup call makes it.
 * <p>
 * Results reach the listener registered when they are delivered: later, on the main thread. SDK listener (GizWifiSDK's a(m)):
 * log in a(result, uid, token); registration c(result, uid, token); SMS code d(result, null); password reset by phone
 * code or change b(result); reset mail c(result); device list b(result, List of GizWifiDevice); unbind b(result, did). Sharing
 * listener (u_2.a(j)): lists b(result, token, List of v); invitation a(result, id); cancel, delete or revoke
 * b(result, id); rename c(result, id). A lamp's listener: subscribe a(result, device, subscribed), net status
 * didUpdateNetStatus(device, status), data didReceiveData(result, device, {"data": all data points}, sn) after every
 * write, status request or applyAttrs, rename b(result, device). OTA listener: see checkFirmware and updateFirmware.
 */
public final class SdkCloud {
    private static final long INVITATION_MILLIS = 24 * 3600000L;
    /** Time each firmware update step takes. */
    public static final long OTA_STEP_MILLIS = 1000;

    /** One lamp: the cloud's record of it and the lamp's own state. */
    public static final class Lamp {
        public final String did = newId().substring(0, 22), mac, productKey, productName;
        public final GizWifiDevice device = new GizWifiDevice(this);
        public volatile String alias, moduleVersion, mcuVersion;
        /** Set by the app through the device object; one at a time. */
        public volatile GizWifiDeviceListener listener;
        /** Kept by api.q and api.p. */
        public final List<p> schedulers = new ArrayList<>();
        boolean powered, subscribed;
        String owner;
        final Set<String> users = new LinkedHashSet<>();
        final Map<String, Object> attrs = new LinkedHashMap<>();

        Lamp(String productKey, String mac, String productName, String moduleVersion, String mcuVersion) {
            Object[] factory = {"ON_OFF", false, "ModeChange", "SunlightMode", "Brightness", 100, "T", 50, "R", 255,
                    "G", 255, "B", 255, "MeteorSpeed", 10, "MeteorValue", "FF000000FF000000FFFFFFFF"};
            for (int i = 0; i < factory.length; i += 2) {
                attrs.put((String) factory[i], factory[i + 1]);
            }
            this.productKey = productKey;
            this.mac = mac;
            this.productName = productName;
            this.moduleVersion = moduleVersion;
            this.mcuVersion = mcuVersion;
        }
    }

    private static final class User {
        final String uid = newId(), token = newId();
        String phone, email, password, third;
    }

    private static final class Share {
        final int id = ++lastShareId;
        final String did, owner, guest;
        GizDeviceSharingStatus status;
        String remark;
        long created, expires, bound;

        Share(String did, String owner, String guest) {
            this.did = did;
            this.owner = owner;
            this.guest = guest;
        }
    }

    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final Map<String, Lamp> lamps = new LinkedHashMap<>();
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final List<String> resetMails = new ArrayList<>();
    private static final List<String[]> feedback = new ArrayList<>();
    private static final List<Share> shares = new ArrayList<>();
    private static final Map<String, String[]> latestFirmware = new HashMap<>();
    private static final Random random = new Random();
    private static List<GizWifiDevice> deviceList = new ArrayList<>();
    private static List<String> listKeys = new ArrayList<>();
    private static String session;
    private static boolean reachable = true;
    private static GizWifiErrorCode otaFailure;
    private static int lastShareId;
    private static volatile m sdkListener;
    private static volatile d otaListener;
    private static volatile j sharingListener;

    private SdkCloud() {
    }

    // ---- setup calls for runs and tests

    /**
     * A lamp bound to nobody, with its factory data points (off, SunlightMode, Brightness 100, T 50, white, MeteorSpeed
     * 10, MeteorValue of 4 colours in hex); powered = on the network. Versions not null. Returns its did.
     */
    public static synchronized String makeLamp(String productKey, String mac, String productName,
                                               String moduleVersion, String mcuVersion, boolean powered) {
        Lamp lamp = new Lamp(productKey, mac, productName, moduleVersion, mcuVersion);
        lamp.powered = powered;
        lamps.put(lamp.did, lamp);
        return lamp.did;
    }

    /**
     * A lamp waiting for its Wi-Fi settings, listening as ProvisioningLamp does (start() gives its port). When the
     * SSID and password it receives are the router's, it joins the network and binds itself to the uid it got.
     */
    public static ProvisioningLamp lampAwaitingWifi(String productKey, String mac, String productName,
                                                    String routerSsid, String routerPassword, String token,
                                                    String moduleVersion, String mcuVersion) {
        String did = makeLamp(productKey, mac, productName, moduleVersion, mcuVersion, false);
        return new ProvisioningLamp(token, (ssid, passcode, uid) ->
                joined(did, routerSsid.equals(ssid) && routerPassword.equals(passcode), uid));
    }

    private static synchronized void joined(String did, boolean match, String uid) {
        Lamp lamp = lamps.get(did);
        if (lamp != null && match && !lamp.powered) {
            change(lamp, true, users.containsKey(uid) ? uid : null);
            listChanged();
        }
    }

    /** Binds the lamp to the user (its owner when nobody had it). */
    public static synchronized void bind(String did, String uid) {
        Lamp lamp = lamps.get(did);
        change(lamp, lamp.powered, uid);
        listChanged();
    }

    public static synchronized void setPowered(String did, boolean powered) { change(lamps.get(did), powered, null); }

    private static void change(Lamp lamp, boolean powered, String uid) {
        GizWifiDeviceNetStatus before = netStatus(lamp);
        lamp.powered = powered;
        if (uid != null) {
            lamp.owner = lamp.users.isEmpty() ? uid : lamp.owner;
            lamp.users.add(uid);
        }
        statusChanged(lamp, before);
    }

    /** A ready account: phone (digits) or e-mail, and password. Returns its uid. */
    public static synchronized String addUser(String phoneOrEmail, String password) {
        User user = add();
        if (isEmail(phoneOrEmail)) {
            user.email = phoneOrEmail;
        } else {
            user.phone = phoneOrEmail;
        }
        user.password = password;
        return user.uid;
    }

    public static synchronized String tokenOf(String uid) {
        User user = users.get(uid);
        return user == null ? null : user.token;
    }

    /** The SMS code last sent to the phone and not yet used, or null. */
    public static synchronized String smsCode(String phone) { return smsCodes.get(phone); }

    /** Addresses a password reset mail went to, in order. */
    public static synchronized List<String> resetMails() { return new ArrayList<>(resetMails); }

    /** Feedback as {contact, content, flag}, in order. */
    public static synchronized List<String[]> feedback() { return new ArrayList<>(feedback); }

    /** The lamp's data points now. */
    public static synchronized Map<String, Object> attrsOf(String did) {
        return new LinkedHashMap<>(lamps.get(did).attrs);
    }

    /** The lamp's schedulers as stored (api.q). */
    public static synchronized List<p> schedulersOf(String did) { return new ArrayList<>(lamps.get(did).schedulers); }

    /** The latest firmware of a product (null: a lamp's own version stays the latest). */
    public static synchronized void setLatestFirmware(String productKey, String moduleVersion, String mcuVersion) {
        latestFirmware.put(productKey, new String[]{moduleVersion, mcuVersion});
    }

    /** The next firmware update fails at the step of this code (GIZ_OTA_..._FAILED or GIZ_OTA_TIMEOUT). */
    public static synchronized void failNextOta(GizWifiErrorCode failure) { otaFailure = failure; }

    /** Unreachable: every cloud call answers GIZ_SDK_CONNECTION_ERROR. */
    public static synchronized void setCloudReachable(boolean isReachable) { reachable = isReachable; }

    /** The guest accepts or refuses its waiting invitations (to one lamp, or all when did is null). Returns how many. */
    public static synchronized int answerShares(String guestUid, String did, boolean accept) {
        int answered = 0;
        long now = System.currentTimeMillis();
        for (Share share : shares) {
            if (share.guest.equals(guestUid) && (did == null || did.equals(share.did))
                    && share.status == GizDeviceSharingWaiting && now < share.expires) {
                answered++;
                share.status = accept ? GizDeviceSharingAccepted : GizDeviceSharingRefused;
                if (accept) {
                    share.bound = now;
                    lamps.get(share.did).users.add(guestUid);
                }
            }
        }
        if (answered > 0 && accept) {
            listChanged();
        }
        return answered;
    }

    /** The lamp's waiting invitations run out now. */
    public static synchronized void expireInvitations(String did) {
        for (Share share : shares) {
            if (share.did.equals(did) && share.status == GizDeviceSharingWaiting) {
                share.expires = System.currentTimeMillis() - 1000;
            }
        }
    }

    /** Forgets everything (Robolectric tests share one JVM). */
    public static synchronized void reset() {
        users.clear();
        lamps.clear();
        smsCodes.clear();
        resetMails.clear();
        feedback.clear();
        shares.clear();
        latestFirmware.clear();
        deviceList = new ArrayList<>();
        listKeys = new ArrayList<>();
        session = null;
        reachable = true;
        otaFailure = null;
        sdkListener = null;
        otaListener = null;
        sharingListener = null;
        q.a((com.gizwits.gizwifisdk.a.g) null);
    }

    // ---- for the OpenAPI stand-in

    /** The uid the token names, or null. */
    public static synchronized String userOfToken(String token) {
        User user = byToken(token);
        return user == null ? null : user.uid;
    }

    /** The name the lamp shows under: its alias, else its product name; null when there is no such lamp. */
    public static synchronized String nameOf(String did) {
        Lamp lamp = lamps.get(did);
        return lamp == null ? null : lamp.alias == null || lamp.alias.isEmpty() ? lamp.productName : lamp.alias;
    }

    /** Writes data points to a powered lamp as a device write does; a subscribed app gets the report. */
    public static synchronized void applyAttrs(String did, Map<String, Object> data) {
        Lamp lamp = lamps.get(did);
        if (lamp != null && lamp.powered) {
            apply(lamp, data);
            if (netStatus(lamp) == GizDeviceControlled) {
                report(lamp, GIZ_SDK_SUCCESS, 0);
            }
        }
    }

    /** Dids of the lamps bound to the user. */
    public static synchronized List<String> boundDids(String uid) {
        return lamps.values().stream().filter(lamp -> lamp.users.contains(uid)).map(lamp -> lamp.did).collect(Collectors.toList());
    }

    // ---- called by the SDK stand-in classes

    public static void post(Runnable task) { new Handler(Looper.getMainLooper()).post(task); }

    /** Calls the listener registered when the task runs, if any. */
    private static <T> void deliver(Supplier<T> listener, Consumer<T> call) { deliver(0, listener, call); }

    private static <T> void deliver(long delayMillis, Supplier<T> listener, Consumer<T> call) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            T x = listener.get();
            if (x != null) {
                call.accept(x);
            }
        }, delayMillis);
    }

    public static void listen(m listener) { sdkListener = listener; }

    public static void listen(d listener) { otaListener = listener; }

    public static void listen(j listener) { sharingListener = listener; }

    public static synchronized GizWifiDevice device(String did) {
        Lamp lamp = lamps.get(did);
        return lamp == null ? null : lamp.device;
    }

    /** By phone or e-mail. */
    public static synchronized void login(String name, String password) {
        User user = byName(name);
        answerLogin(!reachable ? GIZ_SDK_CONNECTION_ERROR : user == null || user.password == null
                || !user.password.equals(password) ? GIZ_OPENAPI_USERNAME_PASSWORD_ERROR : GIZ_SDK_SUCCESS, user);
    }

    /** The account is made on first use; the provider's token is taken as given. */
    public static synchronized void thirdLogin(GizThirdAccountType type, String thirdUid, String thirdToken) {
        User user = null;
        GizWifiErrorCode result = !reachable ? GIZ_SDK_CONNECTION_ERROR
                : type == null || empty(thirdUid) || empty(thirdToken) ? GIZ_OPENAPI_FORM_INVALID : GIZ_SDK_SUCCESS;
        if (result == GIZ_SDK_SUCCESS) {
            String key = type + ":" + thirdUid;
            user = users.values().stream().filter(each -> key.equals(each.third)).findFirst().orElse(null);
            if (user == null) {
                user = add();
                user.third = key;
            }
        }
        answerLogin(result, user);
    }

    private static void answerLogin(GizWifiErrorCode result, User user) {
        boolean ok = result == GIZ_SDK_SUCCESS;
        String uid = ok ? user.uid : null;
        String token = ok ? user.token : null;
        if (ok) {
            session = uid;
            deviceList = listFor(uid);
        }
        deliver(() -> sdkListener, x -> x.a(result, uid, token));
    }

    /** A phone account needs the SMS code last sent to that phone. */
    public static synchronized void register(String account, String password, String code, GizUserAccountType type) {
        boolean phone = type == GizUserAccountType.GizUserPhone;
        GizWifiErrorCode result = !reachable ? GIZ_SDK_CONNECTION_ERROR
                : empty(password) || !(phone ? isPhone(account) : type == GizUserAccountType.GizUserEmail && isEmail(account))
                ? GIZ_OPENAPI_FORM_INVALID
                : byName(account) != null ? (phone ? GIZ_OPENAPI_PHONE_UNAVALIABLE : GIZ_OPENAPI_EMAIL_UNAVALIABLE)
                : phone && (code == null || !code.equals(smsCodes.get(account))) ? GIZ_OPENAPI_CODE_INVALID : GIZ_SDK_SUCCESS;
        User user = result == GIZ_SDK_SUCCESS ? add() : null;
        if (user != null) {
            user.password = password;
            user.phone = phone ? account : null;
            user.email = phone ? null : account;
            smsCodes.remove(account);
        }
        deliver(() -> sdkListener, x -> x.c(result, user == null ? null : user.uid, user == null ? null : user.token));
    }

    public static synchronized void sendSmsCode(String phone) {
        GizWifiErrorCode result = !reachable ? GIZ_SDK_CONNECTION_ERROR
                : !isPhone(phone) ? GIZ_OPENAPI_SEND_SMS_FAILED : GIZ_SDK_SUCCESS;
        if (result == GIZ_SDK_SUCCESS) {
            // The code is only kept in smsCodes for smsCode() to read back; no text message is
            // sent, unlike the real cloud, which sends the code to the phone.
            smsCodes.put(phone, String.format(Locale.US, "%06d", random.nextInt(1000000)));
        }
        deliver(() -> sdkListener, x -> x.d(result, (String) null));
    }

    /** E-mail: sends a reset mail. Phone: sets the new password when the SMS code is right. */
    public static synchronized void resetPassword(String account, String code, String newPassword, GizUserAccountType type) {
        boolean mail = type == GizUserAccountType.GizUserEmail;
        User user = byName(account);
        GizWifiErrorCode result = !reachable ? GIZ_SDK_CONNECTION_ERROR
                : !(mail ? isEmail(account) : isPhone(account)) ? GIZ_OPENAPI_FORM_INVALID
                : user == null ? GIZ_OPENAPI_USER_NOT_EXIST
                : mail ? GIZ_SDK_SUCCESS
                : code == null || !code.equals(smsCodes.get(account)) ? GIZ_OPENAPI_CODE_INVALID
                : empty(newPassword) ? GIZ_OPENAPI_FORM_INVALID : GIZ_SDK_SUCCESS;
        if (result == GIZ_SDK_SUCCESS && mail) {
            // Only the address is added to the list that resetMails() returns; no mail goes out,
            // unlike the real cloud, which mails the account.
            resetMails.add(account);
        } else if (result == GIZ_SDK_SUCCESS) {
            user.password = newPassword;
            smsCodes.remove(account);
        }
        deliver(() -> sdkListener, x -> {
            if (mail) {
                x.c(result);
            } else {
                x.b(result);
            }
        });
    }

    public static synchronized void changePassword(String token, String oldPassword, String newPassword) {
        User user = byToken(token);
        GizWifiErrorCode result = or(auth(user), () -> user.password == null || !user.password.equals(oldPassword)
                ? GIZ_OPENAPI_USERNAME_PASSWORD_ERROR : empty(newPassword) ? GIZ_OPENAPI_FORM_INVALID : GIZ_SDK_SUCCESS);
        if (result == GIZ_SDK_SUCCESS) {
            user.password = newPassword;
        }
        deliver(() -> sdkListener, x -> x.b(result));
    }

    public static synchronized void feedback(String contact, String content, boolean flag) {
        feedback.add(new String[]{contact, content, String.valueOf(flag)});
    }

    public static synchronized void requestDeviceList(String uid, String token, List<String> productKeys) {
        User user = byToken(token);
        GizWifiErrorCode result = or(auth(user), () -> user.uid.equals(uid) ? GIZ_SDK_SUCCESS : GIZ_OPENAPI_TOKEN_INVALID);
        if (result == GIZ_SDK_SUCCESS) {
            session = uid;
            listKeys = productKeys == null ? new ArrayList<>() : new ArrayList<>(productKeys);
            deviceList = listFor(uid);
        }
        List<GizWifiDevice> list = new ArrayList<>(deviceList);
        deliver(() -> sdkListener, x -> x.b(result, list));
    }

    public static synchronized List<GizWifiDevice> deviceList() { return new ArrayList<>(deviceList); }

    /** The user's lamps, plus powered lamps bound to nobody whose product key was asked for. */
    private static List<GizWifiDevice> listFor(String uid) {
        return lamps.values().stream().filter(lamp -> lamp.users.contains(uid)
                || lamp.powered && lamp.users.isEmpty() && listKeys.contains(lamp.productKey))
                .map(lamp -> lamp.device).collect(Collectors.toList());
    }

    private static void listChanged() {
        if (session != null) {
            deviceList = listFor(session);
            List<GizWifiDevice> list = new ArrayList<>(deviceList);
            deliver(() -> sdkListener, x -> x.b(GIZ_SDK_SUCCESS, list));
        }
    }

    /** The owner's unbind takes the lamp from its guests too. */
    public static synchronized void unbind(String uid, String token, String did) {
        Lamp lamp = lamps.get(did);
        GizWifiErrorCode result = check(uid, token, lamp);
        deliver(() -> sdkListener, x -> x.b(result, did));
        if (result == GIZ_SDK_SUCCESS) {
            boolean owner = uid.equals(lamp.owner);
            for (String each : new ArrayList<>(lamp.users)) {
                if (owner || each.equals(uid)) {
                    drop(lamp, each);
                }
            }
            for (Share share : new ArrayList<>(shares)) {
                if (owner && share.did.equals(did)) {
                    shares.remove(share);
                } else if (share.did.equals(did) && share.guest.equals(uid) && share.status == GizDeviceSharingAccepted) {
                    share.status = GizDeviceSharingCancelled;
                }
            }
            listChanged();
        }
    }

    private static void drop(Lamp lamp, String uid) {
        GizWifiDeviceNetStatus before = netStatus(lamp);
        lamp.users.remove(uid);
        lamp.subscribed &= !uid.equals(session);
        statusChanged(lamp, before);
    }

    /** Result of a cloud call on a lamp by a user. */
    public static synchronized GizWifiErrorCode check(String uid, String token, Lamp lamp) {
        User user = byToken(token);
        return or(auth(user), () -> !user.uid.equals(uid) ? GIZ_OPENAPI_TOKEN_INVALID
                : lamp == null || !lamp.users.contains(uid) ? GIZ_OPENAPI_DEVICE_NOT_BOUND : GIZ_SDK_SUCCESS);
    }

    /** Bound to the user of the SDK session (the last log in or device list). */
    public static synchronized boolean isBound(Lamp lamp) { return session != null && lamp.users.contains(session); }

    public static synchronized GizWifiDeviceNetStatus netStatus(Lamp lamp) {
        return !lamp.powered ? GizDeviceOffline : lamp.subscribed && isBound(lamp) ? GizDeviceControlled : GizDeviceOnline;
    }

    private static void statusChanged(Lamp lamp, GizWifiDeviceNetStatus before) {
        GizWifiDeviceNetStatus now = netStatus(lamp);
        if (now != before) {
            deliver(() -> lamp.listener, x -> x.didUpdateNetStatus(lamp.device, now));
        }
    }

    public static synchronized void subscribe(Lamp lamp, boolean subscribe) {
        GizWifiDeviceNetStatus before = netStatus(lamp);
        GizWifiErrorCode result = !reachable ? GIZ_SDK_CONNECTION_ERROR
                : subscribe && !isBound(lamp) ? GIZ_OPENAPI_DEVICE_NOT_BOUND : GIZ_SDK_SUCCESS;
        if (result == GIZ_SDK_SUCCESS) {
            lamp.subscribed = subscribe;
        }
        boolean subscribed = lamp.subscribed;
        deliver(() -> lamp.listener, x -> x.a(result, lamp.device, subscribed));
        statusChanged(lamp, before);
    }

    /** Writes the data points (none: a status request); a controllable lamp reports its whole state with the sn. */
    public static synchronized void write(Lamp lamp, Map<String, Object> data, int sn) {
        boolean controlled = netStatus(lamp) == GizDeviceControlled;
        if (controlled && data != null) {
            apply(lamp, data);
        }
        report(lamp, controlled ? GIZ_SDK_SUCCESS : GIZ_SDK_DEVICE_NOT_READY, sn);
    }

    private static void apply(Lamp lamp, Map<String, Object> data) {
        for (Map.Entry<String, Object> each : data.entrySet()) {
            if (each.getKey() != null && each.getValue() != null) {
                lamp.attrs.put(each.getKey(), each.getValue());
            }
        }
    }

    private static void report(Lamp lamp, GizWifiErrorCode result, int sn) {
        ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<>();
        if (result == GIZ_SDK_SUCCESS) {
            map.put("data", new ConcurrentHashMap<>(lamp.attrs));
        }
        deliver(() -> lamp.listener, x -> x.didReceiveData(result, lamp.device, map, sn));
    }

    /** The alias shows for the lamp (null keeps it); the remark shows nowhere and is not kept. */
    public static synchronized void setCustomInfo(Lamp lamp, String remark, String alias) {
        GizWifiErrorCode result = !reachable ? GIZ_SDK_CONNECTION_ERROR
                : !isBound(lamp) ? GIZ_OPENAPI_DEVICE_NOT_BOUND : GIZ_SDK_SUCCESS;
        if (result == GIZ_SDK_SUCCESS && alias != null) {
            lamp.alias = alias;
        }
        deliver(() -> lamp.listener, x -> x.b(result, lamp.device));
    }

    // ---- firmware

    /** d.a(device, result, module {current, latest}, mcu {current, latest}); both maps empty on failure. */
    public static synchronized void checkFirmware(String uid, String token, GizWifiDevice device) {
        Lamp lamp = lamps.get(device.getDid());
        GizWifiErrorCode result = check(uid, token, lamp);
        boolean ok = result == GIZ_SDK_SUCCESS;
        ConcurrentHashMap<String, String> module = ok ? versions(lamp, 0) : new ConcurrentHashMap<>();
        ConcurrentHashMap<String, String> mcu = ok ? versions(lamp, 1) : new ConcurrentHashMap<>();
        deliver(() -> otaListener, x -> x.a(device, result, module, mcu));
    }

    /**
     * Progress d.a(device, type, code), one step each OTA_STEP_MILLIS: 8352 downloaded, 8359 pushed and verified;
     * then the lamp restarts with the new version: d.a(device, module, mcu) and a new device list. A failure set by
     * failNextOta ends it at its step.
     */
    public static synchronized void updateFirmware(String uid, String token, GizWifiDevice device, GizOTAFirmwareType type) {
        Lamp lamp = lamps.get(device.getDid());
        GizWifiErrorCode result = check(uid, token, lamp);
        GizWifiErrorCode failure = result != GIZ_SDK_SUCCESS ? result : !lamp.powered ? GIZ_SDK_DEVICE_NOT_READY : otaFailure;
        int step = 0;
        if (result == GIZ_SDK_SUCCESS && lamp.powered) {
            otaFailure = null;
            if (failure != GIZ_OTA_DOWNLOAD_LOG_FAILED && failure != GIZ_OTA_DOWNLOAD_FAILED) {
                progress(++step, device, type, GIZ_OTA_DOWNLOAD_DONE);
            }
            if (failure == null || failure == GIZ_OTA_TIMEOUT) {
                progress(++step, device, type, GIZ_OTA_VERIFY_DONE);
            }
        }
        if (failure != null) {
            progress(++step, device, type, failure);
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> restarted(lamp, device, type), ++step * OTA_STEP_MILLIS);
    }

    private static synchronized void restarted(Lamp lamp, GizWifiDevice device, GizOTAFirmwareType type) {
        if (type == GizOTAFirmwareType.GizOTAFirmareModule) {
            lamp.moduleVersion = latest(lamp, 0);
        } else {
            lamp.mcuVersion = latest(lamp, 1);
        }
        ConcurrentHashMap<String, String> module = versions(lamp, 0);
        ConcurrentHashMap<String, String> mcu = versions(lamp, 1);
        deliver(() -> otaListener, x -> x.a(device, module, mcu));
        listChanged();
    }

    /**
     * Each step waits a fixed OTA_STEP_MILLIS and no firmware is moved, whereas in a real update
     * each step lasts as long as the download and push take.
     */
    private static void progress(int step, GizWifiDevice device, GizOTAFirmwareType type, GizWifiErrorCode code) {
        deliver(step * OTA_STEP_MILLIS, () -> otaListener, x -> x.a(device, type, code));
    }

    /** {current, latest} of the module (0) or MCU (1) firmware. */
    private static ConcurrentHashMap<String, String> versions(Lamp lamp, int which) {
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        map.put("current", which == 0 ? lamp.moduleVersion : lamp.mcuVersion);
        map.put("latest", latest(lamp, which));
        return map;
    }

    private static String latest(Lamp lamp, int which) {
        String[] latest = latestFirmware.get(lamp.productKey);
        return latest != null && latest[which] != null ? latest[which] : which == 0 ? lamp.moduleVersion : lamp.mcuVersion;
    }

    // ---- sharing (times in UTC, "yyyy-MM-dd'T'HH:mm:ss'Z'")

    /** By me: the guest's info with the remark given to it; to me: the owner's. */
    public static synchronized void listShares(String token, GizDeviceSharingType type, String did) {
        User user = byToken(token);
        GizWifiErrorCode result = or(auth(user), () -> GIZ_SDK_SUCCESS);
        List<v> list = result == GIZ_SDK_SUCCESS ? new ArrayList<>() : null;
        boolean byMe = type == GizDeviceSharingType.GizDeviceSharingByMe;
        for (Share share : list == null ? new ArrayList<Share>() : shares) {
            if (byMe ? share.owner.equals(user.uid) && (did == null || did.equals(share.did)) : share.guest.equals(user.uid)) {
                User other = users.get(byMe ? share.guest : share.owner);
                GizUserInfo info = new GizUserInfo(other.uid, byMe ? share.remark : null, other.email, other.phone,
                        share.bound == 0 ? null : time(share.bound));
                list.add(new v(share.id, share.did, info, share.status, time(share.created), time(share.expires)));
            }
        }
        deliver(() -> sharingListener, x -> x.b(result, token, list));
    }

    /** Only the owner invites; a new invitation to the same guest replaces a refused, cancelled or waiting one. */
    public static synchronized void share(String token, String did, String account) {
        User user = byToken(token);
        User guest = byAccount(account);
        Lamp lamp = lamps.get(did);
        Share old = find(each -> guest != null && each.did.equals(did) && each.guest.equals(guest.uid));
        GizWifiErrorCode result = or(auth(user), () -> lamp == null || !user.uid.equals(lamp.owner) ? GIZ_OPENAPI_DEVICE_NOT_BOUND
                : guest == null ? GIZ_OPENAPI_USER_NOT_EXIST
                : guest == user || old != null && old.status == GizDeviceSharingAccepted ? GIZ_OPENAPI_FORM_INVALID
                : GIZ_SDK_SUCCESS);
        Share share = result != GIZ_SDK_SUCCESS ? null : old != null ? old : new Share(did, user.uid, guest.uid);
        if (share != null) {
            if (old == null) {
                shares.add(share);
            }
            share.status = GizDeviceSharingWaiting;
            share.created = System.currentTimeMillis();
            share.expires = share.created + INVITATION_MILLIS;
        }
        deliver(() -> sharingListener, x -> x.a(result, share == null ? 0 : share.id));
    }

    /**
     * By id (did null): cancels a waiting or accepted invitation, deletes a refused, cancelled or expired one.
     * By did and guest account: cancels the accepted invitation.
     */
    public static synchronized void cancelShare(String token, int id, String did, String account) {
        User user = byToken(token);
        User guest = byAccount(account);
        Share share = find(each -> did == null ? each.id == id : guest != null && each.did.equals(did)
                && each.guest.equals(guest.uid) && each.status == GizDeviceSharingAccepted);
        GizWifiErrorCode result = or(auth(user), () -> share == null || !share.owner.equals(user.uid)
                ? GIZ_OPENAPI_FORM_INVALID : GIZ_SDK_SUCCESS);
        deliver(() -> sharingListener, x -> x.b(result, share == null ? 0 : share.id));
        if (result != GIZ_SDK_SUCCESS) {
            return;
        }
        if (share.status == GizDeviceSharingAccepted) {
            drop(lamps.get(share.did), share.guest);
            listChanged();
        }
        if (share.status == GizDeviceSharingAccepted
                || share.status == GizDeviceSharingWaiting && System.currentTimeMillis() < share.expires) {
            share.status = GizDeviceSharingCancelled;
        } else {
            shares.remove(share);
        }
    }

    public static synchronized void renameShare(String token, int id, String remark) {
        User user = byToken(token);
        Share share = find(each -> each.id == id);
        GizWifiErrorCode result = or(auth(user), () -> share == null || !share.owner.equals(user.uid)
                ? GIZ_OPENAPI_FORM_INVALID : GIZ_SDK_SUCCESS);
        if (result == GIZ_SDK_SUCCESS) {
            share.remark = remark;
        }
        deliver(() -> sharingListener, x -> x.c(result, id));
    }

    // ---- helpers

    /** Connection or token error, or null. */
    private static GizWifiErrorCode auth(User user) {
        return !reachable ? GIZ_SDK_CONNECTION_ERROR : user == null ? GIZ_OPENAPI_TOKEN_INVALID : null;
    }

    private static GizWifiErrorCode or(GizWifiErrorCode error, Supplier<GizWifiErrorCode> otherwise) {
        return error != null ? error : otherwise.get();
    }

    private static Share find(Predicate<Share> match) { return shares.stream().filter(match).findFirst().orElse(null); }

    private static User add() {
        User user = new User();
        users.put(user.uid, user);
        return user;
    }

    private static User byToken(String token) {
        return users.values().stream().filter(user -> user.token.equals(token)).findFirst().orElse(null);
    }

    /** By phone or e-mail. */
    private static User byName(String name) {
        return users.values().stream().filter(user -> name != null && (name.equals(user.phone) || name.equals(user.email)))
                .findFirst().orElse(null);
    }

    /** By phone, e-mail or uid. */
    private static User byAccount(String account) {
        User user = byName(account);
        return user != null || account == null ? user : users.get(account);
    }

    private static boolean isPhone(String text) {
        return text != null && text.matches("\\+?\\d{5,15}");
    }

    private static boolean isEmail(String text) { return text != null && text.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"); }

    private static boolean empty(String text) { return text == null || text.isEmpty(); }

    private static String time(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static String newId() { return UUID.randomUUID().toString().replace("-", ""); }
}
