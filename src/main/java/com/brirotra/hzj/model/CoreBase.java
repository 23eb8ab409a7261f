package com.brirotra.hzj.model;

/**
 * Base of the server models. It holds nothing: an endpoint whose answer the app does not read is
 * typed CoreBase, and any JSON object parses into it.
 */
public class CoreBase {
}
