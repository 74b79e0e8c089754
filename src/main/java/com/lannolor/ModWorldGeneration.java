package com.lannolor;

/**
 * Declares a class with no fields or methods, so it holds no state or behavior.
 */
public class ModWorldGeneration {
}
