/*
 * Declares no members, so it carries exactly what EventReport carries.
 */
package com.evlato.sdk.model.result;

import com.evlato.sdk.model.EventReport;

public class BaseModel extends EventReport {
}
