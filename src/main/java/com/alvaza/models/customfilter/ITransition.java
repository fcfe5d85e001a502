package com.alvaza.models.customfilter;

public interface ITransition {
}
