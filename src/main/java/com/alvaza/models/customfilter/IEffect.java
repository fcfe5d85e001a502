package com.alvaza.models.customfilter;

public interface IEffect {
}
