package com.daltelio.nanopool.models;

/**
 * One worker of a miner as last notified; Miner keeps a backup list of them.
 */
public class YourWorkerNotify {
}
