package com.landaRen.SRGameStateService;

public class GlobalDefine
{
	public static final String LogTag = "SRGameStateService";

	/**
	 * Returned unchanged to clients by the binder's GetApiVersion.
	 */
	public static final String ApiVersion = "1.4.0";
};
