package com.drateno.advert.registry;

import android.content.Context;

import com.drateno.advert.AdvertAdapter;
import com.drateno.advert.entity.AdvertType;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.platform.toutiao.ToutiaoAdapter;
import com.drateno.util.common.Logger;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the channel adapters of each ad type, found from the online params: the channel with code
 * "gdt" of the interstitial type is the class com.drateno.advert.interstitial.channel.AdvertAdaptergdt.
 */
public final class AdapterRegistry {

    /** the channel folder of each AdvertType, in its order */
    private static final String[] FOLDERS = {"interstitial", "video", "banner", "nativead", "splash"};

    private static AdapterRegistry instance;
    /**
     * Every type gets a LinkedHashMap up front, so getAdapters never returns null and the params'
     * order is kept.
     */
    private final Map<AdvertType, Map<String, AdvertAdapter>> adapters = new EnumMap<>(AdvertType.class);

    private AdapterRegistry() {
        for (AdvertType type : AdvertType.values()) {
            adapters.put(type, new LinkedHashMap<String, AdvertAdapter>());
        }
    }

    public static synchronized AdapterRegistry getInstance() {
        if (instance == null) {
            instance = new AdapterRegistry();
        }
        return instance;
    }

    /**
     * Makes each channel the params name once; codes with no channel class in the app are skipped.
     */
    public synchronized void init(Context context) {
        // Calling init again keeps the existing adapters and only adds new codes.
        for (AdvertType type : AdvertType.values()) {
            Map<String, AdvertAdapter> map = adapters.get(type);
            // Yodo1OnlineConfigAgent.AdvertType lists the types in the same order
            Yodo1OnlineConfigAgent.AdvertType configType = Yodo1OnlineConfigAgent.AdvertType.values()[type.ordinal()];
            for (ToutiaoAdapter advert : Yodo1OnlineConfigAgent.getAdvertList(configType)) {
                String code = advert.getAdvertCode();
                // A code listed twice is created once, and the first entry keeps its place.
                if (map.containsKey(code)) {
                    continue;
                }
                // Built from the lower-cased code, so the class suffix must be lower case too.
                String className = "com.drateno.advert." + FOLDERS[type.ordinal()] + ".channel.AdvertAdapter" + code;
                try {
                    // Needs an accessible no-argument constructor; any other failure is logged as
                    // an error and the code skipped.
                    map.put(code, (AdvertAdapter) Class.forName(className).getDeclaredConstructor().newInstance());
                    Logger.debug("AdapterRegistry, 发现[" + type.name() + "]广告: " + code);
                } catch (ClassNotFoundException e) {
                    // A missing class only means the channel is not built into the app, so this is
                    // a debug line.
                    Logger.debug("AdapterRegistry, 没有引入[" + type.name() + "]广告: " + code);
                } catch (ReflectiveOperationException | ClassCastException e) {
                    Logger.error("AdapterRegistry, " + className + " 创建失败: " + e);
                }
            }
        }
    }

    /**
     * The adapters of the type by their lower-cased code; empty, never null, when there are none.
     */
    public synchronized Map<String, AdvertAdapter> getAdapters(AdvertType type) {
        // The live map, not a copy, so callers see what a later init adds.
        return adapters.get(type);
    }
}
