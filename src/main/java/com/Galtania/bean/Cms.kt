/*
 * Empty class with no members; CmsPopupData holds a list of it.
 */
package com.Galtania.bean

class Cms
