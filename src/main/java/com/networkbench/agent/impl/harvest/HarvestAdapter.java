/*
 * Both hooks do nothing, so a subclass that skips one changes no behavior.
 */
package com.networkbench.agent.impl.harvest;

/**
 * Harvest lifecycle callbacks, all empty; subclasses override the ones they need.
 */
public class HarvestAdapter {

    public void onHarvestBefore() {
    }

    public void onHarvestSendFailed() {
    }
}
