package com.dalravia.baby.activity;

/**
 * An advert's page: PhotoActivity under its own name.
 */
public class AdvertiseDetailActivity extends PhotoActivity {
}
