package app.animation
