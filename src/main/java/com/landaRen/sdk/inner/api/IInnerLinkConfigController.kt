package com.landaRen.sdk.inner.api

/**
 * Joins checking and fetching in one type so a single object can do both.
 */
interface IInnerLinkConfigController : IConfigChecker, IConfigFetcher
