package com.cheekygroup.J2MEShared.util;

import java.util.Random;

/**
 * The framework's random numbers: setSeed and nextInt(bound) come from java.util.Random, so the
 * same seed gives the same sequence.
 */
public class RandomSource extends Random {
}
