/*
 * Builds NetworkConfig objects by reflection from plain maps or JSON. A network name resolves to a
 * NetworkDescriptor, either cached in NetworkDescriptorRegistry or read from the asset file named
 * after the network. The descriptor's class name is then instantiated through a constructor taking
 * a Map. The JSON entry point reads the network name and its ad_units, attaching each unit with a
 * known format as a mediation config. Failures are logged and give null rather than throwing.
 */
package io.bidmachine;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import http.CommonUtils;
import http.Log2;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class NetworkConfigLoader {

    // Keys that belong to the loader itself and are not passed on to the network config
    public static final String[] RESERVED_KEYS = {"network", "format", "ad_units"};

    @Nullable
    public static NetworkConfig createNetworkConfig(@NonNull Context context, @NonNull String networkName, Map<String, Object> config) {
        // Descriptor lookup: a registry hit is used as is. Otherwise the asset networkName plus
        // .bmnetwork is loaded, and a missing AssetManager or any load exception gives null.
        ConcurrentHashMap descriptors = NetworkDescriptorRegistry.descriptors;
        NetworkDescriptor descriptor;
        if (descriptors.containsKey(networkName)) {
            descriptor = (NetworkDescriptor) descriptors.get(networkName);
        } else {
            try {
                AssetManager assetManager = context.getAssets();
                if (assetManager != null) {
                    descriptor = NetworkDescriptorRegistry.loadDescriptor(assetManager, networkName + ".bmnetwork");
                } else {
                    descriptor = null;
                }
            } catch (Exception e) {
                descriptor = null;
            }
        }
        if (descriptor == null) {
            return null;
        }
        NetworkConfig networkConfig;
        try {
            Class<?> aClass = Class.forName(descriptor.className);
            // The class needs a public constructor taking a Map, because getConstructor finds only
            // public ones.
            Constructor<?> constructor = aClass.getConstructor(Map.class);
            if (config != null) {
                try {
                    // Reserved keys are removed from the caller's map in place. A map that rejects
                    // removal is passed on unchanged, and a null config reaches the constructor as
                    // is.
                    for (String key : RESERVED_KEYS) {
                        config.remove(key);
                    }
                } catch (Exception ignored) {
                    // NoOp
                }
            }
            networkConfig = (NetworkConfig) constructor.newInstance(config);
        } catch (Throwable t) {
            Log2.logVerbose(new NetworkMessageSupplier(networkName, 12));
            Log2.logThrowable(t);
            networkConfig = null;
        }
        return networkConfig;
    }

    @Nullable
    public static NetworkConfig createNetworkConfigFromJson(@Nullable Context context, @NonNull JSONObject networkConfig) {
        NetworkConfig createdConfig = null;
        // A null context yields null without reading the JSON.
        if (context != null) {
            String networkName = null;
            try {
                networkName = networkConfig.getString("network");
                NetworkConfig networkConfigLocal = createNetworkConfig(context, networkName, CommonUtils.toMap(networkConfig));
                if (networkConfigLocal != null) {
                    // Example: a unit {format: F, unit_id: u} with a known F adds {unit_id: u} as
                    // the mediation config for that format. An unknown F is logged and skipped.
                    JSONArray mediationConfigs = networkConfig.getJSONArray("ad_units");
                    for (int i = 0; i < mediationConfigs.length(); i++) {
                        JSONObject object = mediationConfigs.getJSONObject(i);
                        String networkFormat = object.getString("format");
                        AdFormat adFormat = AdFormat.byRemoteName(networkFormat);
                        if (adFormat == null) {
                            Log2.logVerbose(new NetworkMessageSupplier(networkName, 10));
                            continue;
                        }
                        Map map = CommonUtils.toMap(object);
                        try {
                            for (String key : RESERVED_KEYS) {
                                map.remove(key);
                            }
                        } catch (Exception ignored) {
                            // NoOp
                        }
                        networkConfigLocal.withMediationConfig(adFormat, map);
                    }
                    // Set only after every unit is read, so any JSON error discards the whole
                    // config. Such errors include a missing network, ad_units or format key.
                    createdConfig = networkConfigLocal;
                }
            } catch (Throwable t) {
                // networkName is still null here when the network key itself was missing.
                Log2.logVerbose(new NetworkMessageSupplier(networkName, 11));
                Log2.logThrowable(t);
            }
        }
        if (createdConfig != null) {
            Log2.logVerbose(new ObjectMessageSupplier(4, createdConfig));
        }
        return createdConfig;
    }

}
