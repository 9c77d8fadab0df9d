package com.dalravia.baby.activity;

/**
 * The pay page: PhotoActivity under its own name.
 */
public class PayWebActivity extends PhotoActivity {
}
