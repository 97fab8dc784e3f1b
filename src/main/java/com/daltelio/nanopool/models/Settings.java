package com.daltelio.nanopool.models;

/**
 * A miner's settings, held by Miner.
 */
public class Settings {
}
