package com.dalrivio.deluxe.multitrack.model;



/**
 * Has no fields or methods; an instance carries nothing but its type.
 */
public class UserStyleOptionsInfo {


}
