/*
 * Four no-argument UI callbacks: progress show/hide, miner-tab selection, menu-item unlock.
 */
package com.daltelio.nanopool.models;

public interface IProgressDisplay {
    void showProgress();
    void hideProgress();
    void tabMinerSelected();
    void unlockItemMenu();
}
