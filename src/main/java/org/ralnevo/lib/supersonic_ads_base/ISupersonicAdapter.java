/*
 * Marker type for the adapters that the Supersonic plugin keeps in a list.
 */
package org.ralnevo.lib.supersonic_ads_base;

public interface ISupersonicAdapter {

}
