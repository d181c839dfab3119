/*
 * Process-wide cache of ad responses, shared through a lazily created singleton. Responses live in
 * one list guarded by lock, and callers query them by matching AdRequestParameters. takeResponse
 * hands out the best idle response and marks it Busy. Per-placement limits come from a static map
 * of AdCachePlacementControl keyed by ads type name, which setPlacementControls replaces as a
 * whole. A missing or non-positive limit falls back to 2.
 */
package io.bidmachine;

import android.util.Pair;

import io.bidmachine.protobuf.AdCachePlacementControl;
import http.Log2;
import privacy.ResponseStore;
import sorting.SortComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdResponseManager implements ResponseStore {

    public final ArrayList<AdResponse> responses = new ArrayList<>();
    /**
     * Static and concurrent, so setPlacementControls can swap its contents without taking lock.
     */
    public final static ConcurrentHashMap<String, AdCachePlacementControl> placementControls = new ConcurrentHashMap<>();
    public final Object lock = new Object();

    public static volatile AdResponseManager instance;

    /**
     * Double-checked locking: the volatile field makes the created instance visible to other
     * threads, and the second null check inside the class lock stops two threads from each
     * creating one.
     */
    public static AdResponseManager getInstance() {
        if (instance == null) {
            synchronized (AdResponseManager.class) {
                if (instance == null) {
                    instance = new AdResponseManager();
                }
            }
        }
        return instance;
    }

    public static void setPlacementControls(Map<String, AdCachePlacementControl> controls) {
        // Replaces every entry. A reader between the clear and the putAll finds no control and
        // uses the default limit of 2.
        placementControls.clear();
        placementControls.putAll(controls);
    }

    /**
     * Returns the price and response id of every matched response, regardless of status or whether
     * it was shown. Returns an empty list when none match.
     */
    public final ArrayList<Pair<Double, String>> getCachedPrices(AdRequestParameters adRequestParameters) {
        synchronized (lock) {
            ArrayList<Pair<Double, String>> result = new ArrayList<>();
            for (AdResponse response : responses) {
                if (adRequestParameters.isParametersMatched(response.getAdRequestParameters())) {
                    result.add(new Pair<>(response.getPrice(), response.responseId));
                }
            }
            return result;
        }
    }

    public final List<AdResponse> getIdleResponses(AdRequestParameters adRequestParameters) {
        synchronized (lock) {
            List<AdResponse> result = new ArrayList<>();
            for (AdResponse response : responses) {
                if (response.getStatus() == AdResponseStatus.Idle) {
                    if (adRequestParameters.isParametersMatched(response.getAdRequestParameters())) {
                        result.add(response);
                    }
                }
            }
            if (!result.isEmpty()) {
                // Sorted with SortComparator(12), then trimmed to the placement limit. For
                // example, with no control and five idle matches, the first 2 after sorting are
                // returned. The returned subList is a view over result.
                Collections.sort(result, new SortComparator(12));
                String placementName = adRequestParameters.getAdsType().getName();
                AdCachePlacementControl control = placementControls.get(placementName);
                int maxRetainCount = control != null ? control.getMaxRetainCount() : 0;
                maxRetainCount = maxRetainCount <= 0 ? 2 : maxRetainCount;
                return result.subList(0, Math.min(maxRetainCount, result.size()));
            }
            return result;
        }
    }

    /**
     * The cached flag is cleared before lock is taken. Only the list removal is synchronized.
     */
    public final void removeResponse(AdResponse response) {
        Log2.logWithTag("AdResponseManager", new AdResponseSupplier(17, response));
        response.setCached(false);
        synchronized (lock) {
            responses.remove(response);
        }
    }

    /**
     * Picks the highest-priced idle match that was not shown, counting busy matches along the way.
     * On a price tie the earlier idle response is kept.
     */
    public final AdResponse takeResponse(AdRequestParameters adRequestParameters) {
        AdResponse bestResponse = null;
        synchronized (lock) {
            String placementName = adRequestParameters.getAdsType().getName();
            AdCachePlacementControl control = placementControls.get(placementName);
            int maxRetainCount = control != null ? control.getMaxRetainCount() : 0;
            maxRetainCount = maxRetainCount <= 0 ? 2 : maxRetainCount;
            int obCount = 0;
            AdResponse oldOb = null;

            for (AdResponse response : responses) {
                if (response.wasShown()) {
                    continue;
                }
                if (adRequestParameters.isParametersMatched(response.getAdRequestParameters())) {
                    if (response.getStatus() == AdResponseStatus.Idle) {
                        if (bestResponse == null) {
                            bestResponse = response;
                        } else if (response.getPrice() > bestResponse.getPrice()) {
                            bestResponse = response;
                        }
                        continue;
                    }
                    // Example with limit 2: busy matches A then B. At A the count is 1 and A is
                    // remembered. At B the count reaches 2, so A, the first busy match in list
                    // order, is expired, cleared and set Idle. It then competes for best using >=,
                    // so it wins a price tie.
                    if (response.getStatus() == AdResponseStatus.Busy) {
                        obCount++;
                        if (oldOb == null) {
                            oldOb = response;
                        }
                        // Too many busy responses: release the oldest one for reuse
                        if (obCount >= maxRetainCount) {
                            oldOb.expireAdRequests(null);
                            oldOb.clearAdRequestList();
                            oldOb.setStatus(AdResponseStatus.Idle);
                            if (bestResponse == null) {
                                bestResponse = oldOb;
                            } else if (oldOb.getPrice() >= bestResponse.getPrice()) {
                                bestResponse = oldOb;
                            }
                        }
                    }
                }
            }
            // A chosen response that fails the price floor is not taken, and null is returned. A
            // busy response released above stays Idle even then.
            if (bestResponse != null) {
                if (adRequestParameters.isPricePassedByPriceFloor(bestResponse.getPrice())) {
                    bestResponse.setCached(true);
                    bestResponse.setStatus(AdResponseStatus.Busy);
                    Log2.logWithTag("AdResponseManager", new AdResponseSupplier(19, bestResponse));
                    // Moving the taken response to the end keeps the list ordered by last take, so
                    // the first busy match found in later calls is the one taken longest ago.
                    responses.remove(bestResponse);
                    responses.add(bestResponse);
                    return bestResponse;
                }
            }
        }
        return null;
    }
}
