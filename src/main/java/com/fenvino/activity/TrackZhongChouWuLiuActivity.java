package com.fenvino.activity;

/**
 * The tracking screen for a 众帮 shipment, fed by the KEYCODE_ZHONGCHOU* extras.
 */
public class TrackZhongChouWuLiuActivity extends TrackWuLiuActivity {
}
