// Stand-in for Firebase's Firestore SDK, which no registry here serves. The documents are read
// from a JSON file (collection, then document, then fields) whose path the system property
// "firestore.data" names; a missing file or document gives a snapshot that does not exist.
package com.google.firebase.firestore

import android.util.Log

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import org.json.JSONObject

import java.io.File

class FirebaseFirestore private constructor() {
    companion object {
        @JvmStatic
        fun getInstance() = FirebaseFirestore()
    }

    fun collection(path: String) = CollectionReference(path)
}

class CollectionReference(private val path: String) {
    fun document(id: String) = DocumentReference(path, id)
}

class DocumentReference(private val collection: String, private val id: String) {
    fun get(): Task<DocumentSnapshot> {
        Log.d("Firestore", "Reading $collection/$id")
        val file = System.getProperty("firestore.data")?.let(::File)
        val data = if (file?.exists() == true) JSONObject(file.readText()) else JSONObject()
        // Reads the file at once and returns an already finished task, whereas the real get()
        // fetches from the server or cache in the background.
        return Tasks.forResult(DocumentSnapshot(data.optJSONObject(collection)?.optJSONObject(id)))
    }
}

class DocumentSnapshot(private val fields: JSONObject?) {
    fun exists() = fields != null

    fun getLong(field: String): Long? = fields?.takeIf { it.has(field) }?.getLong(field)

    /**
     * Sets each field of a new T, built by its no-argument constructor, that the document holds.
     */
    fun <T> toObject(type: Class<T>): T? = fields?.let { fields ->
        type.newInstance().also { obj ->
            type.declaredFields.filter { fields.has(it.name) }.forEach {
                it.isAccessible = true
                it.set(obj, fields.get(it.name))
            }
        }
    }
}
