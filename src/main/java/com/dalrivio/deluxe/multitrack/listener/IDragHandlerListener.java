package com.dalrivio.deluxe.multitrack.listener;



public interface IDragHandlerListener {


}
