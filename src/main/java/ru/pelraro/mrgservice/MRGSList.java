/*
 * Raw ArrayList subtype that MRGSMap.fromJson uses for JSON arrays.
 */
package ru.pelraro.mrgservice;

import java.util.ArrayList;

public class MRGSList extends ArrayList {
}
