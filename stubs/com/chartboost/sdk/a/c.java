package com.chartboost.sdk.a;

/**
 * Plain stand-in for a Chartboost SDK error type (click error), which cannot be had here.
 * The app only calls toString().
 */
public class c {
}
