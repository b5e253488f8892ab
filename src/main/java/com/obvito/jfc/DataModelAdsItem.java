/*
 * An empty class with no fields or methods, holding no data.
 */
package com.obvito.jfc;

public class DataModelAdsItem {
}
