/*
 * Stores four metadata blobs (primary, secondary, delivery and table booking) in Paper's default
 * book under fixed keys. It reads them back on the calling thread, writes them on background
 * tasks, and deletes entries when a read or write fails. The two merge methods fold separately
 * fetched delivery and table-booking metadata into the country and city objects held by
 * CommonGlobalData, then point GlobalData's current country and city at the merged objects. Merges
 * do nothing until CommonGlobalData has metadata loaded, so a primary load must come first.
 * reloadGlobalData refreshes global state after a new primary load, restores the last saved
 * location and resets the nearby search filter.
 */
package com.pellavio.services.updatemeta;

import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cachemanager.NearbySearchFilterProperties;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.ExtendMetaService;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.tablenow.metadata.MetaTableNow;
import com.pellavio.utils.FLog;
import com.pellavio.utils.NumberParseUtils;

import io.paperdb.Paper;

public class MetadataCacheUtils {

    private static final String TAG = MetadataCacheUtils.class.getName();

    /**
     * Storage keys for each blob; renaming one leaves data written under the old key unreachable
     * by these methods.
     */
    private static final String PRI_META_SER_KEY = "priMetaSer";
    private static final String SECOND_META_SER_KEY = "secondMetaSer";
    private static final String DELIVERY_META_KEY = "priDeliMetaSer";
    private static final String TABLENOW_META_KEY = "priTableNowMetaSer";

    public static String getPriMetaDbKeyStored() {
        return PRI_META_SER_KEY;
    }

    public static String getSecondMetaDbKeyStored() {
        return SECOND_META_SER_KEY;
    }

    public static String getDeliMetaDbKeyStored() {
        return DELIVERY_META_KEY;
    }

    public static String getTNMetaDbKeyStored() {
        return TABLENOW_META_KEY;
    }

    /**
     * Each check lists every key in the book before a read, so a missing entry gives null without
     * attempting a read.
     */
    public static boolean isPriMetaCacheExists() {
        return Paper.book().getAllKeys().contains(getPriMetaDbKeyStored());
    }

    public static boolean isSecondMetaCacheExists() {
        return Paper.book().getAllKeys().contains(getSecondMetaDbKeyStored());
    }

    public static boolean isDeliMetaCacheExists() {
        return Paper.book().getAllKeys().contains(getDeliMetaDbKeyStored());
    }

    public static boolean isTableNowMetaCacheExists() {
        return Paper.book().getAllKeys().contains(getTNMetaDbKeyStored());
    }

    /**
     * Each delete method catches its own errors, so one entry failing to delete does not stop the
     * others from being removed.
     */
    public static void clearCache() {
    	FLog.d(TAG, "clearCache");
    	try {
    		deletePriMetaCache();
    		deleteSecondMetaCache();
    		deleteDeliMetaCache();
    		deleteTNMetaCache();
        } catch (Exception ex) {
            FLog.e(Log.getStackTraceString(ex));
        }
    }

    /**
     * Exceptions and LinkageErrors are swallowed silently because these deletes are called from
     * other methods' error paths.
     */
    public static void deletePriMetaCache() {
        FLog.d(TAG, "deletePriMetaCache");
        try {
            Paper.book().delete(getPriMetaDbKeyStored());
            Paper.book().getAllKeys().remove(getPriMetaDbKeyStored());
        } catch (Exception ex) {
        } catch (LinkageError ex) {
        }
    }

    public static void deleteSecondMetaCache() {
        FLog.d(TAG, "deleteSecondMetaCache");
        try {
            Paper.book().delete(getSecondMetaDbKeyStored());
            Paper.book().getAllKeys().remove(getSecondMetaDbKeyStored());
        } catch (Exception ex) {
        } catch (LinkageError ex) {
        }
    }

    public static void deleteDeliMetaCache() {
        FLog.d(TAG, "deleteDeliMetaCache");
        try {
            Paper.book().delete(getDeliMetaDbKeyStored());
            Paper.book().getAllKeys().remove(getDeliMetaDbKeyStored());
        } catch (Exception ex) {
        } catch (LinkageError ex) {
        }
    }

    /**
     * Reads on the calling thread while holding the class lock. Any read or cast failure,
     * including a LinkageError when stored data no longer matches the loaded classes, wipes all
     * four entries and returns null. Callers must therefore treat null as "no cache" and fetch
     * again.
     */
    public static synchronized PrimaryMetadata getMetaDataFromCache() throws Exception, LinkageError {
        PrimaryMetadata priMeta = null;
        FLog.d(TAG, "Get metadata from cache --> get metadata FROM CACHE");
        try {
            long timeStart = System.currentTimeMillis();
            if (isPriMetaCacheExists()) {
                priMeta = (PrimaryMetadata) Paper.book().read(getPriMetaDbKeyStored());
            }
            long timeEnd = System.currentTimeMillis();
            FLog.d(TAG, "read metadata total time " + (timeEnd - timeStart));
        } catch (Exception ex) {
            ex.printStackTrace();
            clearCache();
        } catch (LinkageError ex) {
            ex.printStackTrace();
            clearCache();
        }
        return priMeta;
    }

    /**
     * Returns as soon as the task is scheduled, so the lock covers scheduling only and not the
     * write itself; a read made right after may still see the previous value. A failure to write
     * or to schedule clears all four entries, not just this one.
     */
    public static synchronized void saveMetadataV3(final PrimaryMetadata priMeta) {
        if (priMeta != null) {
            try {
                new BaseBackgroundAsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackgroundOverride(Void... params) {
                        try {
                            FLog.d(TAG, "save ser metadata from cache --> save metadata FROM CACHE");
                            long timeStart = System.currentTimeMillis();
                            Paper.book().write(getPriMetaDbKeyStored(), priMeta);
                            long timeEnd = System.currentTimeMillis();
                            FLog.d(TAG, "save ser metadata total time " + (timeEnd - timeStart));
                        } catch (Exception ex) {
                            clearCache();
                            ex.printStackTrace();
                        }
                        return null;
                    }
                }.executeTaskMultiMode();
            } catch (Exception ex) {
                clearCache();
                ex.printStackTrace();
            }
        }
    }

    /**
     * Unlike the primary read, a failed read here deletes only the secondary entry.
     */
    public static synchronized SecondaryMetadata getSecondMetadataFromCache() throws Exception, LinkageError {
        SecondaryMetadata secondMeta = null;
        try {
            FLog.d(TAG, "Get second metadata from cache --> get second metadata FROM CACHE");
            long timeStart = System.currentTimeMillis();
            if (isSecondMetaCacheExists()) {
                secondMeta = (SecondaryMetadata) Paper.book().read(getSecondMetaDbKeyStored());
            }
            long timeEnd = System.currentTimeMillis();
            FLog.d(TAG, "read second metadata total time " + (timeEnd - timeStart));
        } catch (Exception ex) {
            ex.printStackTrace();
            deleteSecondMetaCache();
        } catch (LinkageError ex) {
            ex.printStackTrace();
            deleteSecondMetaCache();
        }
        return secondMeta;
    }

    /**
     * A failed write or scheduling failure clears all four entries, although a failed read of this
     * entry deletes only itself.
     */
    public static synchronized void saveSecondMetadata(final SecondaryMetadata secondMeta) {
        if (secondMeta != null) {
            try {
                new BaseBackgroundAsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackgroundOverride(Void... params) {
                        try {
                            FLog.d(TAG, "save ser second metadata from cache --> save second metadata FROM CACHE");
                            long timeStart = System.currentTimeMillis();
                            Paper.book().write(getSecondMetaDbKeyStored(), secondMeta);
                            long timeEnd = System.currentTimeMillis();
                            FLog.d(TAG, "save ser second metadata total time " + (timeEnd - timeStart));
                        } catch (Exception ex) {
                            clearCache();
                            ex.printStackTrace();
                        }
                        return null;
                    }
                }.executeTaskMultiMode();
            } catch (Exception ex) {
                clearCache();
                ex.printStackTrace();
            }
        }
    }

    /**
     * The argument is only null-checked: null returns false, and anything else returns true after
     * the reload, location restore and filter reset.
     */
    public static boolean reloadGlobalData(PrimaryMetadata foodyMetaV3) throws Exception {
        if (foodyMetaV3 == null) {
            return false;
        }

        CommonGlobalData.getInstance().reloadMetadata();
        if (GlobalData.getInstance().getCurrentCountry() != null) {
            // load location lan nua
            if (GlobalData.getInstance().getCurrentCity() == null) {
                try {
                    // Restores a location only when a country is set, no city is chosen and no
                    // live location exists. Both stored strings are trimmed and must be non-blank;
                    // for example, "10.5" and " 106.7 " become latitude 10.5 and longitude 106.7.
                    // Any exception, such as a parse failure, is printed and skipped, so the
                    // method still returns true.
                    if (GlobalData.getInstance().getMyLocation() == null) {
                        String locLat = GlobalData.getInstance().getValueString(GlobalData.LocalDbFields.str_last_latitude.name());
                        String locLong = GlobalData.getInstance().getValueString(GlobalData.LocalDbFields.str_last_longitude.name());
                        if (!TextUtils.isEmpty(locLat.trim()) && !TextUtils.isEmpty(locLong.trim())) {
                            Location recentLoc = new Location("myloc");
                            recentLoc.setLatitude(NumberParseUtils.newInstance().parseDouble(locLat.trim()));
                            recentLoc.setLongitude(NumberParseUtils.newInstance().parseDouble(locLong.trim()));
                            GlobalData.getInstance().setMyLocation(recentLoc);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
        // Reset New Condtion Search
        NearbySearchFilterProperties nearbySearchFilterConfig = new NearbySearchFilterProperties();
        // A fresh instance is reset and then saved, which overwrites the stored filter with
        // defaults so earlier search conditions do not carry over to the reloaded metadata.
        nearbySearchFilterConfig.reset();
        nearbySearchFilterConfig.save();
        return true;
    }

    /**
     * A failed read deletes only the delivery entry and returns null.
     */
    public static synchronized PrimaryMetadata getDeliMetaDataFromCache() throws Exception, LinkageError {
        PrimaryMetadata priMeta = null;
        try {
            FLog.d(TAG, "Get deli metadata from cache --> get deli metadata FROM CACHE");
            long timeStart = System.currentTimeMillis();
            if (isDeliMetaCacheExists()) {
                priMeta = (PrimaryMetadata) Paper.book().read(getDeliMetaDbKeyStored());
            }
            long timeEnd = System.currentTimeMillis();
            FLog.d(TAG, "read deli metadata total time " + (timeEnd - timeStart));
        } catch (Exception ex) {
            ex.printStackTrace();
            deleteDeliMetaCache();
            priMeta = null;
        } catch (LinkageError ex) {
            ex.printStackTrace();
            deleteDeliMetaCache();
            priMeta = null;
        }
        return priMeta;
    }

    /**
     * Not synchronized, unlike the primary and secondary saves. A failed background write is only
     * printed and leaves the entry alone; only a failure to schedule the task deletes the delivery
     * entry.
     */
    public static void saveDeliMetadata(final PrimaryMetadata priMeta) {
        if (priMeta != null) {
            try {
                new BaseBackgroundAsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackgroundOverride(Void... params) {
                        try {
                            FLog.d(TAG, "save deli ser metadata from cache --> save deli metadata FROM CACHE");
                            long timeStart = System.currentTimeMillis();
                            Paper.book().write(getDeliMetaDbKeyStored(), priMeta);
                            long timeEnd = System.currentTimeMillis();
                            FLog.d(TAG, "save deli ser metadata total time " + (timeEnd - timeStart));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return null;
                    }
                }.executeTaskMultiMode();
            } catch (Exception ex) {
            	deleteDeliMetaCache();
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Matches incoming countries to CommonGlobalData's countries by id and skips those with no
     * match. Currency is always overwritten, even with null. Delivery meta is copied only when
     * non-null. Services are added one at a time, so existing services not present in the incoming
     * data are kept.
     */
    public static void mergeDeliveryMetadata(PrimaryMetadata deliMeta) {
    	FLog.d(TAG, "mergeDeliveryMetadata");
    	try {
    		long timeStart = System.currentTimeMillis();
			if (deliMeta != null && CommonGlobalData.getInstance().getMetaData() != null) {
				for (Country country : deliMeta.getListCountry()) {
					Country country1 = CommonGlobalData.getInstance().getCountryById(country.getId());
					if (country1 != null) {
						country1.setCurrency(country.getCurrency());
						if (country.getMetaDelivery() != null) {
							country1.setMetaDelivery(country.getMetaDelivery());
						}
						
						if (country.getServices() != null && !country.getServices().isEmpty()) {
							for (CountryService service : country.getServices().values()) {
								country1.getServices().setService(service);
							}
						}
						
						// If the merged country now has a delivery service, it is set again from
						// the incoming country's services, so the delivery metadata's entry is the
						// one kept.
						if (country1.getServices().getService(DeliveryService.SERVICENAME) != null) {
							country1.getServices().setService(country.getServices().getService(DeliveryService.SERVICENAME));
						}
			        	
			        	// Cities are matched by id within the merged country. Incoming services
			        	// are added, and the master root is copied only when it is non-empty, so a
			        	// blank value never erases an existing one.
			        	for (City city : country.getListCity()) {
			        		City city1 = CommonGlobalData.getInstance().getCityById(city.getId(), country1);
			        		if (city1 != null) {
			        			if (city.getServices() != null && !city.getServices().isEmpty()) {
			        				for (CountryService service : city.getServices().values()) {
			        					city1.getServices().setService(service);
									}
								}
			        			// The city's now services (delivery, express) are listed only in the delivery metadata.
			        			if (!TextUtils.isEmpty(city.getMasterRoot())) {
			        				city1.setMasterRoot(city.getMasterRoot());
			        			}
			        			
			        			// Re-points GlobalData's current city to the merged object when
			        			// the ids match case-insensitively. This sits in its own try so a
			        			// failure here does not stop the city loop.
			        			try {
									City currentCity = GlobalData.getInstance().getCurrentCity();
									if (currentCity != null && currentCity.getId().equalsIgnoreCase(city1.getId())) {
										GlobalData.getInstance().setCurrentCity(city1);
									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}
			        		}
			        	}
			        	
			        	// Does the same for the current country once all of its cities are merged.
			        	try {
							Country currentCountry = GlobalData.getInstance().getCurrentCountry();
							if (currentCountry != null && currentCountry.getId().equalsIgnoreCase(country1.getId())) {
								GlobalData.getInstance().setCurrentCountry(country1);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}
			long timeEnd = System.currentTimeMillis();
			FLog.d(TAG, "end mergeDeliveryMetadata " + (timeEnd - timeStart));
		} catch (Exception ex) {
			// Any other failure stops the merge at that point; countries already processed stay
			// merged.
			FLog.e(Log.getStackTraceString(ex));
		}
    }
    
    /**
     * Follows the delivery save: a failed background write is only printed, and a scheduling
     * failure deletes the table-booking entry.
     */
    public static void saveTNMetadata(final PrimaryMetadata priMeta) {
    	if (priMeta != null) {
    		try {
    			new BaseBackgroundAsyncTask<Void, Void, Void>() {

    				@Override
    				protected Void doInBackgroundOverride(Void... params) {
    					try {
    						FLog.d(TAG, "save tableNow ser metadata from cache --> save tableNow metadata FROM CACHE");
    						long timeStart = System.currentTimeMillis();
    						Paper.book().write(getTNMetaDbKeyStored(), priMeta);
    						long timeEnd = System.currentTimeMillis();
    						FLog.d(TAG, "save tableNow ser metadata total time " + (timeEnd - timeStart));
    					} catch (Exception ex) {
    						ex.printStackTrace();
    					}
    					return null;
    				}
    			}.executeTaskMultiMode();
    		} catch (Exception ex) {
    			deleteTNMetaCache();
    			ex.printStackTrace();
    		}
    	}
    }

    public static void deleteTNMetaCache() {
        FLog.d(TAG, "deleteTNMetaCache");
        try {
            Paper.book().delete(getTNMetaDbKeyStored());
            Paper.book().getAllKeys().remove(getTNMetaDbKeyStored());
        } catch (Exception ex) {
        } catch (LinkageError ex) {
        }
    }
    
    /**
     * Not synchronized, unlike the primary and secondary reads; a failure deletes only this entry
     * and returns null.
     */
    public static PrimaryMetadata getTNMetaDataFromCache() {
    	PrimaryMetadata priMeta = null;
    	try {
    		FLog.d(TAG, "Get tableNow metadata from cache --> get tableNow metadata FROM CACHE");
    		long timeStart = System.currentTimeMillis();
    		if (isTableNowMetaCacheExists()) {
    			priMeta = (PrimaryMetadata) Paper.book().read(getTNMetaDbKeyStored());
    		}
    		long timeEnd = System.currentTimeMillis();
    		FLog.d(TAG, "read tableNow metadata total time " + (timeEnd - timeStart));
    	} catch (Exception ex) {
    		ex.printStackTrace();
            deleteTNMetaCache();
            priMeta = null;
    	} catch (LinkageError ex) {
    		ex.printStackTrace();
            deleteTNMetaCache();
            priMeta = null;
    	}
    	return priMeta;
    }
    
    /**
     * Attaches the table-booking extended service entry, keyed by MetaTableNow.SERVICENAME, to
     * each matching country and city. The entry is passed to addExtendMetaService even when the
     * incoming country or city has none, so the result depends on how that method handles null.
     * Current city and country are re-pointed the same way as in the delivery merge.
     */
    public static void mergeTNMetadata(PrimaryMetadata tablenowMeta) {
    	FLog.d(TAG, "mergeTNMetadata");
    	try {
    		long timeStart = System.currentTimeMillis();
			String serviceName = MetaTableNow.SERVICENAME;
			if (tablenowMeta != null && CommonGlobalData.getInstance().getMetaData() != null) {
				for (Country country : tablenowMeta.getListCountry()) {
					ExtendMetaService countryExtendMetaService = country.getMetaService(serviceName);
					Country country1 = CommonGlobalData.getInstance().getCountryById(country.getId());
					if (country1 != null) {
						country1.addExtendMetaService(serviceName, countryExtendMetaService);
			        	for (City city : country.getListCity()) {
			        		ExtendMetaService cityExtendMetaService = city.getMetaService(serviceName); 
			        		City city1 = CommonGlobalData.getInstance().getCityById(city.getId(), country1);
			        		if (city1 != null) {
			        			city1.addExtendMetaService(serviceName, cityExtendMetaService);
			        			try {
			        				City currentCity = GlobalData.getInstance().getCurrentCity();
			        				if (currentCity != null && currentCity.getId().equalsIgnoreCase(city1.getId())) {
			        					GlobalData.getInstance().setCurrentCity(city1);
			        				}
			        			} catch (Exception ex) {
			        				ex.printStackTrace();
			        			}
			        		}
			        	}
			        	
			        	try {
			        		Country currentCountry = GlobalData.getInstance().getCurrentCountry();
			        		if (currentCountry != null && currentCountry.getId().equalsIgnoreCase(country1.getId())) {
			        			GlobalData.getInstance().setCurrentCountry(country1);
			        		}
			        	} catch (Exception ex) {
			    			ex.printStackTrace();
			        	}
					}
				}
				
				// The root-level entry is added only after every country is processed; an
				// exception earlier in the loop skips it.
				CommonGlobalData.getInstance().getMetaData().addExtendMetaService(serviceName, tablenowMeta.getMetaService(serviceName));
			}
			
			long timeEnd = System.currentTimeMillis();
			FLog.d(TAG, "end mergeTNMetadata " + (timeEnd - timeStart));
		} catch (Exception ex) {
			FLog.e(Log.getStackTraceString(ex));
		}
    }
}
