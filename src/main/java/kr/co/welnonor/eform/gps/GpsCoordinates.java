package kr.co.welnonor.eform.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.apache.log4j.Logger;

/**
 * 단말기의 위치 정보에서 GPS 좌표를 얻어오는 클래스 입니다.
 */
public class GpsCoordinates {
	private static Logger Log = Logger.getLogger(GpsCoordinates.class);
	
	/**
	 * 마지막으로 확인된 위치의 좌표를 "위도,경도" 형식의 문자열로 반환합니다. <br>
	 * 예) "37.5665,126.978"
	 * <p>
	 * No new fix is requested, so the call returns at once. Of the enabled providers the most
	 * recent last known fix is used. Without a fix, or without the location permission, the result
	 * is an empty string.
	 * @param context Context
	 * @return GPS 좌표 문자열
	 */
	public static String getGpsCoordinates(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		
		Location lastLocation = null;
		
		try {
			for (String provider : locationManager.getProviders(true)) {
				Location location = locationManager.getLastKnownLocation(provider);
				
				if (location == null) {
					continue;
				}
				
				if (lastLocation == null || location.getTime() > lastLocation.getTime()) {
					lastLocation = location;
				}
			}
		} catch (SecurityException e) {
			// 위치 권한은 앱의 Manifest 에 있을 때만 요청하므로 권한이 없을 수 있음
			Log.error(e.getMessage(), e);
		}
		
		if (lastLocation == null) {
			return "";
		}
		
		return lastLocation.getLatitude() + "," + lastLocation.getLongitude();
	}
}
