/*
 * Runs one bid adapter's build and adds the resulting builder to a list that several such tasks
 * share. Each run counts the shared latch down exactly once, whether the build returns or throws
 * an Exception. A latch sized to the number of tasks therefore reaches zero once all of them have
 * finished.
 */
package io.bidmachine;

import com.explorestack.protobuf.Message;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import adapters.AdBidAdapter;
import api.AdContext;
import util.Logger;

public final class BidBuildTask implements Runnable {
    public final CountDownLatch latch;
    /**
     * The time limit is passed through to the adapter's build; this task does not enforce it
     * itself.
     */
    public final int timeout;
    public final AdBidAdapter adapter;
    public final List<Message.Builder> builders;
    public final ContextProvider provider;
    public final AdContext params;
    public final AdsType adsType;
    public final Collection<NetworkAdapter> networkAdapters;
    public final List placements;
    public final AdPlacementConfig placementConfig;

    public BidBuildTask(
            AdsType adsType,
            AdBidAdapter adapter,
            ContextProvider provider,
            AdContext params,
            Collection<NetworkAdapter> networkAdapters, List placements,
            AdPlacementConfig placementConfig,
            int timeout,
            List<Message.Builder> builders,
            CountDownLatch latch
    ) {
        this.adsType = adsType;
        this.adapter = adapter;
        this.provider = provider;
        this.params = params;
        this.networkAdapters = networkAdapters;
        this.placements = placements;
        this.placementConfig = placementConfig;
        this.timeout = timeout;
        this.builders = builders;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            Message.Builder builder = adapter.build(provider, params, adsType, networkAdapters, placements, placementConfig, timeout);
            // Tasks may add to the same list at once, so each add is synchronized on the list.
            synchronized (builders) {
                builders.add(builder);
            }
            latch.countDown();
        } catch (Exception e) {
            Logger.logError(e);
            latch.countDown();
        }
    }
}
