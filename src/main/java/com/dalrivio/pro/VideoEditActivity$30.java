package com.dalrivio.pro;
