// Stand-in for the Emarsys SDK's ActionModel (not served by any registry): an action attached to an inbox message.
package com.emarsys.mobileengage.api.action;

public interface ActionModel {
}
