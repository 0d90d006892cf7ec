package com.smart.adlibrary.core;

/**
 * Stand-in for the ad service's event (the ad library is not served by a registry): the stand-in
 * shows no ad, so no event is ever made.
 */
public class AdEvent {
}
