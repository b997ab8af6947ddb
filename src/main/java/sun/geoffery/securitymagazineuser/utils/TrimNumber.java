package sun.geoffery.securitymagazineuser.utils;

public class TrimNumber {
	/**
	 * Drops spaces and hyphens, and a leading +86 or 86 where 11 digits follow it: "+86 138-1234-5678"
	 * gives "13812345678".
	 */
	public static String trimTelNum(String phoneNumber) {
		return phoneNumber.replaceAll("[\\s-]", "").replaceFirst("^\\+?86(?=\\d{11}$)", "");
	}
}
