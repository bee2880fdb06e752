package com.fennovel.map.sdk.base;

public interface IBaseMarker {}
