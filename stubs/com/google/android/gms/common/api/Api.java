package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api: the type of Wearable.API, handed to
 * GoogleApiClient.Builder.addApi.
 */
public final class Api {
}
