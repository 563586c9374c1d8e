package com.pellavio.login.contactinfo.address;

public class AddressManagerActivity {
}
