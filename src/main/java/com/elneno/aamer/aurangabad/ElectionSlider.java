package com.elneno.aamer.aurangabad;

/**
 * A candidate's images, one page each; back reopens Portfolio with the extras it came with.
 */
public class ElectionSlider extends Imageslider {

    public ElectionSlider() {
        super("candidateImages", "election_id", Portfolio.class);
    }
}
