package com.chartboost.sdk;

/**
 * Plain stand-in for a Chartboost SDK type (the argument of a click confirmation callback),
 * which cannot be had here. The app only passes it through.
 */
public class i {
}
