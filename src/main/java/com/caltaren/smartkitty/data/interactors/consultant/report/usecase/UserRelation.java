/*
 * Declares an empty class with no fields or methods in the report use-case package.
 */
package com.caltaren.smartkitty.data.interactors.consultant.report.usecase;

public class UserRelation {
}
